/*
 * Copies the required int "lang" extra from the source into BankChooserActivity.lang. It throws
 * IllegalStateException when the extra is absent, rather than leaving the field at 0.
 */
package com.selsavan.atm4deaf.activities;

import com.f2prateek.dart.Dart;

public class BankChooserActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, BankChooserActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "lang");
    if (null == value) {
      throw new IllegalStateException("Required extra with key 'lang' for field 'lang' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.lang = (int) value;
  }
}
