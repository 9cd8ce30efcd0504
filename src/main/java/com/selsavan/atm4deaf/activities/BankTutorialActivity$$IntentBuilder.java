/*
 * Staged builder for a BankTutorialActivity intent. Each setter puts one extra into the shared
 * Bundler and returns the next stage, so the calls must run bankDictionaryName, bankFileName,
 * bankNumber, lang. build is reachable only after all four. The inner stages write to the outer
 * intent and bundler, so one builder instance yields one intent.
 */
package com.selsavan.atm4deaf.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class BankTutorialActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public BankTutorialActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, BankTutorialActivity.class);
  }

  public AfterSettingBankDictionaryName bankDictionaryName(String bankDictionaryName) {
    bundler.put("bankDictionaryName", bankDictionaryName);
    return new AfterSettingBankDictionaryName();
  }

  public class AllSet {
    public Intent build() {
      // Copies every bundled extra into the intent at once and returns that same intent object.
      intent.putExtras(bundler.get());
      return intent;
    }
  }

  /**
   * Last setter stage; returning AllSet is what exposes build.
   */
  public class AfterSettingBankNumber {
    public AllSet lang(int lang) {
      bundler.put("lang", lang);
      return new AllSet();
    }
  }

  public class AfterSettingBankFileName {
    public AfterSettingBankNumber bankNumber(int bankNumber) {
      bundler.put("bankNumber", bankNumber);
      return new AfterSettingBankNumber();
    }
  }

  public class AfterSettingBankDictionaryName {
    public AfterSettingBankFileName bankFileName(String bankFileName) {
      bundler.put("bankFileName", bankFileName);
      return new AfterSettingBankFileName();
    }
  }
}
