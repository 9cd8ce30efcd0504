/*
 * Builds the intent that opens MainActivity and makes the caller set bankDictionaryName,
 * bankFileName, bankNumber, fromOutput and lang in that order. Each stage is an inner class that
 * writes into the shared bundler, and only the last stage offers build, which copies the bundle
 * into the intent. The keys match those that MainActivity's extras are read under.
 */
package com.selsavan.atm4deaf.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class MainActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public MainActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, MainActivity.class);
  }

  public AfterSettingBankDictionaryName bankDictionaryName(String bankDictionaryName) {
    bundler.put("bankDictionaryName", bankDictionaryName);
    return new AfterSettingBankDictionaryName();
  }

  public class AfterSettingBankDictionaryName {
    public AfterSettingBankFileName bankFileName(String bankFileName) {
      bundler.put("bankFileName", bankFileName);
      return new AfterSettingBankFileName();
    }
  }

  public class AfterSettingBankFileName {
    public AfterSettingBankNumber bankNumber(int bankNumber) {
      bundler.put("bankNumber", bankNumber);
      return new AfterSettingBankNumber();
    }
  }

  public class AfterSettingBankNumber {
    public AfterSettingFromOutput fromOutput(boolean fromOutput) {
      bundler.put("fromOutput", fromOutput);
      return new AfterSettingFromOutput();
    }
  }

  public class AfterSettingFromOutput {
    public AllSet lang(int lang) {
      bundler.put("lang", lang);
      return new AllSet();
    }
  }

  public class AllSet {
    public Intent build() {
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
