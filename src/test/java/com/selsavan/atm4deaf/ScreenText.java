package com.selsavan.atm4deaf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What a user sees of a screen: the text of every shown TextView and the id of every other shown view. */
public class ScreenText {

    public static String of(Activity activity) {
        StringBuilder seen = new StringBuilder();
        collect(activity.findViewById(android.R.id.content), seen);
        return seen.toString().trim();
    }

    private static void collect(View view, StringBuilder seen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), seen);
            }
        } else if (view instanceof TextView) {
            seen.append(((TextView) view).getText()).append('\n');
        } else if (view.getId() != View.NO_ID) {
            seen.append('[').append(view.getResources().getResourceEntryName(view.getId())).append("]\n");
        }
    }
}
