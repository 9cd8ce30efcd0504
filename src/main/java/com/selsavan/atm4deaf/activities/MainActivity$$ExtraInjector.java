/*
 * Copies the five extras lang, bankFileName, bankDictionaryName, bankNumber and fromOutput from
 * source into a MainActivity, looking each one up through the finder. Every extra is required: a
 * null lookup throws IllegalStateException naming the key. Because the fields are set one by one,
 * those read before the missing extra are already assigned.
 */
package com.selsavan.atm4deaf.activities;

import com.f2prateek.dart.Dart;

public class MainActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, MainActivity target, Object source) {
    Object temp;
    temp = finder.getExtra(source, "lang");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'lang' for field 'lang' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The casts unbox Integer and Boolean into the primitive fields, so a value of another type
    // under one of these keys throws ClassCastException.
    target.lang = (Integer) temp;
    temp = finder.getExtra(source, "bankFileName");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'bankFileName' for field 'bankFileName' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.bankFileName = (String) temp;
    temp = finder.getExtra(source, "bankDictionaryName");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'bankDictionaryName' for field 'bankDictionaryName' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.bankDictionaryName = (String) temp;
    temp = finder.getExtra(source, "bankNumber");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'bankNumber' for field 'bankNumber' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.bankNumber = (Integer) temp;
    temp = finder.getExtra(source, "fromOutput");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'fromOutput' for field 'fromOutput' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.fromOutput = (Boolean) temp;
  }
}
