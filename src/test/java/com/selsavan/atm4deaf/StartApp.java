/*
 * Runs the app under Robolectric up to its second screen. The host is set up and the expansion
 * file is placed before any activity exists, so the first screen finds the file already there. The
 * launcher activity is looked up in the package manager, not named in code. The second activity is
 * rebuilt from the intent the first one started.
 */
package com.selsavan.atm4deaf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example, the host's part and no more: places a small expansion file, launches
 * the manifest's launcher activity and prints what the user sees there and on the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MediaHost.install();
        ExpansionFile.place(RuntimeEnvironment.getApplication());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws IndexOutOfBoundsException if the manifest
        // declares no launcher activity for this package.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> first = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(first).setup().get();
        show(activity);
        // Robolectric records startActivity calls instead of acting on them. This returns the
        // intent the first activity started during setup, or null if it started none, and then
        // getComponent() throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> second = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing next keeps its extras, so the second screen gets what the first one sent.
        show(Robolectric.buildActivity(second, next).setup().get());
    }

    private static void show(Activity activity) {
        String seen = ScreenText.of(activity);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")\n"
                + (seen.isEmpty() ? "(nothing but the title)" : seen));
    }
}
