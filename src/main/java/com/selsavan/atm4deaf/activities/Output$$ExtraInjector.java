/*
 * Copies Output's eight required extras from a source into the matching fields of an Output, one
 * by one in a fixed order, through a Dart.Finder. Each lookup throws IllegalStateException when
 * the value is null. The fields set before the failing key keep their values, and the remaining
 * fields stay untouched. The two int fields are unboxed from an Integer cast, while lastScreenId
 * stays boxed.
 */
package com.selsavan.atm4deaf.activities;

import com.f2prateek.dart.Dart;

// Generated code. Do not modify!
public class Output$$ExtraInjector {
  /**
   * The source is whatever the finder reads extras from; Output passes itself through Dart.inject.
   */
  public static void inject(Dart.Finder finder, Output target, Object source) {
    // One variable is reused for every key and overwritten before each null check.
    Object value = null;
    value = finder.getExtra(source, "bankFileName");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'bankFileName' for field 'bankFileName' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.bankFileName = (java.lang.String) value;

    value = finder.getExtra(source, "bankDictionaryName");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'bankDictionaryName' for field 'bankDictionaryName' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.bankDictionaryName = (java.lang.String) value;

    value = finder.getExtra(source, "bankNumber");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'bankNumber' for field 'bankNumber' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The cast to Integer is then auto-unboxed into the int field; an extra of another type throws
    // ClassCastException here.
    target.bankNumber = (java.lang.Integer) value;

    value = finder.getExtra(source, "lang");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'lang' for field 'lang' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.lang = (java.lang.Integer) value;

    value = finder.getExtra(source, "lastScreenId");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'lastScreenId' for field 'lastScreenId' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The field is an Integer, but a null is still rejected above, so after injection lastScreenId
    // is never null.
    target.lastScreenId = (java.lang.Integer) value;

    value = finder.getExtra(source, "gifName");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'gifName' for field 'gifName' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.gifName = (java.lang.String) value;

    value = finder.getExtra(source, "signVideoName");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'signVideoName' for field 'signVideoName' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.signVideoName = (java.lang.String) value;

    value = finder.getExtra(source, "audioName");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'audioName' for field 'audioName' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.audioName = (java.lang.String) value;
  }
}
