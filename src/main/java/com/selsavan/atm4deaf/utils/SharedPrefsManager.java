/*
 * Static helpers that read settings from one private SharedPreferences file whose name comes from
 * a string resource. Every call fetches the preferences again, the default passed by the caller is
 * returned when the key is absent, and nothing here writes.
 */
package com.selsavan.atm4deaf.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selsavan.atm4deaf.R;

public class SharedPrefsManager {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getString(R.string.prefs_name),
                Context.MODE_PRIVATE);
    }

    public static int getMode(Context context, int defaultVal) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getInt(context.getString(R.string.operating_mode_pref_key), defaultVal);
    }

    public static boolean shouldShowIntro(Context context, boolean defaultVal) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getBoolean(context.getString(R.string.show_intro_key), defaultVal);
    }
}
