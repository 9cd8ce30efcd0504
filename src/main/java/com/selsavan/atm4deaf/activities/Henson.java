/*
 * Entry point for the typed intent builders. with stores a context, and each goto method gives it
 * to a new builder for one destination activity. A caller writes Henson.with(context).gotoX(),
 * then the chained setters, then build. The private constructor prevents instances, and the
 * context holder keeps no other state.
 */
package com.selsavan.atm4deaf.activities;

import android.content.Context;

public class Henson {

  private Henson() {
    // No instances.
  }

  public static WithContextSetState with(Context context) {
    return new WithContextSetState(context);
  }

  public static class WithContextSetState {
    private Context context;

    /**
     * Private, so a context holder can be created only through Henson.with.
     */
    private WithContextSetState(Context context) {
      this.context = context;
    }

    public Output$$IntentBuilder gotoOutput() {
      return new Output$$IntentBuilder(context);
    }

    public BankTutorialActivity$$IntentBuilder gotoBankTutorialActivity() {
      return new BankTutorialActivity$$IntentBuilder(context);
    }

    public BankChooserActivity$$IntentBuilder gotoBankChooserActivity() {
      return new BankChooserActivity$$IntentBuilder(context);
    }

    public MainActivity$$IntentBuilder gotoMainActivity() {
      return new MainActivity$$IntentBuilder(context);
    }
  }
}
