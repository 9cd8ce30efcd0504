/*
 * Reads four required extras from the source in this order: bankNumber, lang, bankFileName,
 * bankDictionaryName. Each is assigned to the matching BankTutorialActivity field. The first
 * missing key throws IllegalStateException naming that key, and the later fields stay unassigned.
 * The int fields are unboxed from Object, so those extras must have been stored as ints; any other
 * type fails with ClassCastException.
 */
package com.selsavan.atm4deaf.activities;

import com.f2prateek.dart.Dart;

public class BankTutorialActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, BankTutorialActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "bankNumber");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'bankNumber' for field 'bankNumber' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The cast unboxes an Integer; the null check above has already ruled out a
    // NullPointerException here.
    target.bankNumber = (int) value;
    value = finder.getExtra(source, "lang");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'lang' for field 'lang' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.lang = (int) value;
    value = finder.getExtra(source, "bankFileName");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'bankFileName' for field 'bankFileName' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // A value of any non-String type would throw ClassCastException at this cast.
    target.bankFileName = (String) value;
    value = finder.getExtra(source, "bankDictionaryName");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'bankDictionaryName' for field 'bankDictionaryName' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.bankDictionaryName = (String) value;
  }
}
