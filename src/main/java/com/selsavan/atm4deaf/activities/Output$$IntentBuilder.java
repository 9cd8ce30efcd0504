/*
 * Builds the Intent that starts Output, and its chain of steps forces a caller to supply every
 * required extra before build is reachable. The order is fixed: audioName, bankDictionaryName,
 * bankFileName, bankNumber, gifName, lang, lastScreenId, signVideoName, then build. Each step puts
 * one value into the shared bundler and returns the next inner class. The inner classes are
 * non-static, so they all write into the outer intent and bundler.
 */
package com.selsavan.atm4deaf.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

// Generated code. Do not modify!
public class Output$$IntentBuilder {
  private Intent intent;

  /**
   * Values gather here and reach the intent only when AllSet.build runs.
   */
  private Bundler bundler = Bundler.create();

  /**
   * The target component is fixed to Output here, before any extra is added.
   */
  public Output$$IntentBuilder(Context context) {
    intent = new Intent(context, Output.class);
  }

  public Output$$IntentBuilder.AfterSettingAudioName audioName(java.lang.String audioName) {
    bundler.put("audioName", audioName);
    return new AfterSettingAudioName();
  }

  public class AllSet {
    /**
     * Every call copies the accumulated bundle into the same intent instance and returns it.
     */
    public Intent build() {
      intent.putExtras(bundler.get());
      return intent;
    }
  }

  public class AfterSettingLastScreenId {
    public Output$$IntentBuilder.AllSet signVideoName(java.lang.String signVideoName) {
      bundler.put("signVideoName", signVideoName);
      return new AllSet();
    }
  }

  public class AfterSettingLang {
    /**
     * A null Integer can be stored here, but Output's injector rejects it at launch.
     */
    public Output$$IntentBuilder.AfterSettingLastScreenId lastScreenId(java.lang.Integer lastScreenId) {
      bundler.put("lastScreenId", lastScreenId);
      return new AfterSettingLastScreenId();
    }
  }

  public class AfterSettingGifName {
    /**
     * An int is stored, which the injector reads back as an Integer.
     */
    public Output$$IntentBuilder.AfterSettingLang lang(int lang) {
      bundler.put("lang", lang);
      return new AfterSettingLang();
    }
  }

  public class AfterSettingBankNumber {
    public Output$$IntentBuilder.AfterSettingGifName gifName(java.lang.String gifName) {
      bundler.put("gifName", gifName);
      return new AfterSettingGifName();
    }
  }

  public class AfterSettingBankFileName {
    public Output$$IntentBuilder.AfterSettingBankNumber bankNumber(int bankNumber) {
      bundler.put("bankNumber", bankNumber);
      return new AfterSettingBankNumber();
    }
  }

  public class AfterSettingBankDictionaryName {
    public Output$$IntentBuilder.AfterSettingBankFileName bankFileName(java.lang.String bankFileName) {
      bundler.put("bankFileName", bankFileName);
      return new AfterSettingBankFileName();
    }
  }

  public class AfterSettingAudioName {
    public Output$$IntentBuilder.AfterSettingBankDictionaryName bankDictionaryName(java.lang.String bankDictionaryName) {
      bundler.put("bankDictionaryName", bankDictionaryName);
      return new Output$$IntentBuilder.AfterSettingBankDictionaryName();
    }
  }
}
