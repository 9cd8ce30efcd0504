/*
 * Builds an intent that opens BankChooserActivity. lang is the only extra, so calling lang returns
 * AllSet directly, and build is reachable only after it.
 */
package com.selsavan.atm4deaf.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class BankChooserActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public BankChooserActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, BankChooserActivity.class);
  }

  public AllSet lang(int lang) {
    bundler.put("lang", lang);
    return new AllSet();
  }

  public class AllSet {
    public Intent build() {
      // All extras collected in the bundler are copied into the intent at this point, not when
      // each setter is called.
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
