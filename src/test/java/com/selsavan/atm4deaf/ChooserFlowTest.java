/*
 * Robolectric tests that walk the screens in the order the app opens them: launcher, intro or mode
 * chooser, language chooser, bank chooser, tutorial or scan screen, and the about text. Each step
 * is checked by the intent it starts, that intent's extras, and the preferences it stores.
 * Activities are built fresh on the shared application context. A preference written early in a
 * test therefore steers the later steps of the same test. The launcher tests rely on
 * ExpansionFile, because without the placed file the splash starts the downloader and goes no
 * further.
 */
package com.selsavan.atm4deaf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.selsavan.atm4deaf.activities.AboutActivity;
import com.selsavan.atm4deaf.activities.BankChooserActivity;
import com.selsavan.atm4deaf.activities.BankTutorialActivity;
import com.selsavan.atm4deaf.activities.IntroActivity;
import com.selsavan.atm4deaf.activities.LangChooserActivity;
import com.selsavan.atm4deaf.activities.MainActivity;
import com.selsavan.atm4deaf.activities.ModeChooserActivity;
import com.selsavan.atm4deaf.activities.SplashActivity;
import com.selsavan.atm4deaf.services.ObbDownloaderService;
import com.selsavan.atm4deaf.utils.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the launcher to the scan screen, as the app joins the screens. */
@RunWith(RobolectricTestRunner.class)
public class ChooserFlowTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Takes the next intent the activity started, or null when none is queued. Each call consumes
     * one intent, so two calls return two different starts.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Stores a boolean under the key named by the given string resource, in the same preferences
     * SharedPrefsManager reads. commit is synchronous, so the value is in place before the next
     * activity is built.
     */
    private void store(int key, boolean value) {
        SharedPrefsManager.getPrefs(context).edit().putBoolean(context.getString(key), value).commit();
    }

    @Test
    public void splashOpensIntroThenModeChooserOnceTheExpansionFileIsThere() throws Exception {
        // A zip with no entries is enough here. With it present the splash moves on, and the null
        // started service below confirms the downloader was not launched.
        ExpansionFile.place(context);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(IntroActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // With the intro preference turned off, a second launch goes straight to the mode chooser.
        store(R.string.show_intro_key, false);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(ModeChooserActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void splashWithoutTheExpansionFileStartsTheDownloadAndSaysSo() {
        // No expansion file is placed, so startDownloadServiceIfRequired starts
        // ObbDownloaderService. The splash then stays open showing the downloading text instead of
        // starting an activity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ObbDownloaderService.class.getName(), service.getComponent().getClassName());
        assertNull(next(splash));
        assertFalse(splash.isFinishing());
        TextView message = splash.findViewById(R.id.splash_message);
        assertEquals(context.getString(R.string.downloading_media), message.getText().toString());
    }

    @Test
    public void modeButtonsStoreTheModeAndOpenTheLanguageChooser() {
        ModeChooserActivity chooser = Robolectric.buildActivity(ModeChooserActivity.class).setup().get();
        // The deaf button stores mode 4 under the operating-mode key. getMode's default of 0 makes
        // a missing write fail the assertion.
        chooser.findViewById(R.id.mode_deaf).performClick();
        assertEquals(4, SharedPrefsManager.getMode(context, 0));
        assertEquals(LangChooserActivity.class.getName(), next(chooser).getComponent().getClassName());

        chooser = Robolectric.buildActivity(ModeChooserActivity.class).setup().get();
        chooser.findViewById(R.id.mode_illiterate).performClick();
        assertEquals(9, SharedPrefsManager.getMode(context, 0));
    }

    @Test
    public void languageButtonsPassTheLangAndIlliterateModeGoesOnInArabic() {
        LangChooserActivity chooser = Robolectric.buildActivity(LangChooserActivity.class).setup().get();
        // The first button passes lang 2 and the second passes lang 1. getIntExtra's default of 0
        // would expose a missing extra.
        chooser.findViewById(R.id.type_one_button).performClick();
        Intent arabic = next(chooser);
        assertEquals(BankChooserActivity.class.getName(), arabic.getComponent().getClassName());
        assertEquals(2, arabic.getIntExtra("lang", 0));
        chooser.findViewById(R.id.type_two_button).performClick();
        assertEquals(1, next(chooser).getIntExtra("lang", 0));

        // With mode 9 stored, the chooser does not wait for a tap. On creation it starts the bank
        // chooser with lang 2 and finishes itself.
        SharedPrefsManager.getPrefs(context).edit()
                .putInt(context.getString(R.string.operating_mode_pref_key), 9).commit();
        chooser = Robolectric.buildActivity(LangChooserActivity.class).setup().get();
        assertEquals(2, next(chooser).getIntExtra("lang", 0));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void bankOpensItsTutorialUntilClosedThenTheScanScreen() {
        Intent start = new Intent(context, BankChooserActivity.class).putExtra("lang", 1);
        BankChooserActivity chooser = Robolectric.buildActivity(BankChooserActivity.class, start).setup().get();
        // The first tap opens the bank's tutorial with bank number 4 and the bank's JSON file
        // name, because this bank's show-more-time preference is not yet false.
        chooser.findViewById(R.id.misr_bank_button).performClick();
        Intent tutorial = next(chooser);
        assertEquals(BankTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(4, tutorial.getIntExtra("bankNumber", 0));
        assertEquals("misr_bank_file.json", tutorial.getStringExtra("bankFileName"));

        // Once that preference is false, the same button skips the tutorial. It opens MainActivity
        // with the bank's dictionary, the lang received in the start intent, and fromOutput false.
        store(R.string.show_misr_more_time_key, false);
        chooser.findViewById(R.id.misr_bank_button).performClick();
        Intent main = next(chooser);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("misr_dictionary.txt", main.getStringExtra("bankDictionaryName"));
        assertEquals(1, main.getIntExtra("lang", 0));
        assertFalse(main.getBooleanExtra("fromOutput", true));
    }

    @Test
    public void aboutMenuOpensTheAboutText() {
        Intent start = new Intent(context, BankChooserActivity.class).putExtra("lang", 2);
        BankChooserActivity chooser = Robolectric.buildActivity(BankChooserActivity.class, start).setup().get();
        // The about action in the bank chooser's options menu starts AboutActivity, and the
        // started intent is reused to build that screen.
        shadowOf(chooser).clickMenuItem(R.id.about_us_action);
        Intent about = next(chooser);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The laid-out screen must contain the about_text string resource.
        assertTrue(ScreenText.of(screen).contains(context.getString(R.string.about_text)));
    }
}
