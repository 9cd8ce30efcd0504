/*
 * Robolectric tests of MainActivity's scan, from the camera intent through text reading and
 * matching to either an Output intent or a retry dialog. photograph answers the camera intent by
 * copying a test photo to the URI the app passed in EXTRA_OUTPUT and returning RESULT_OK.
 * awaitOutcome then runs the main looper until the scan has started a screen or shown the retry
 * dialog. Only the lang 2 tests that read a photo start the local OCR server. Its URL goes into a
 * system property that stopServer clears after every test. Some tests call onOcrResponse directly
 * to feed text without a photo.
 */
package com.selsavan.atm4deaf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.selsavan.atm4deaf.activities.AboutActivity;
import com.selsavan.atm4deaf.activities.BankChooserActivity;
import com.selsavan.atm4deaf.activities.BankTutorialActivity;
import com.selsavan.atm4deaf.activities.Henson;
import com.selsavan.atm4deaf.activities.MainActivity;
import com.selsavan.atm4deaf.activities.ModeChooserActivity;
import com.selsavan.atm4deaf.activities.Output;
import com.selsavan.atm4deaf.ocr.OcrEngine;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;

import ocrspace.OcrSpaceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity as BankChooserActivity opens it, photo to output screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that call startServer, and null otherwise, which stopServer checks.
     */
    private HttpServer server;

    @Before
    public void host() throws Exception {
        MediaHost.forgetFileProviderRoots();
    }

    @After
    public void stopServer() {
        System.clearProperty(OcrEngine.URL_SETTING);
        if (server != null) {
            server.stop(0);
        }
    }

    private void startServer() throws Exception {
        server = OcrSpaceServer.start(0);
        System.setProperty(OcrEngine.URL_SETTING,
                "http://127.0.0.1:" + server.getAddress().getPort() + OcrSpaceServer.PATH);
    }

    /**
     * Derives both asset names from the bank prefix; for example "cib" gives cib_dictionary.txt
     * and cib_bank_file.json. fromOutput is false, as BankChooserActivity sends it.
     */
    private static MainActivity open(int lang, String bank, int bankNumber) {
        Intent intent = Henson.with(RuntimeEnvironment.getApplication()).gotoMainActivity()
                .bankDictionaryName(bank + "_dictionary.txt").bankFileName(bank + "_bank_file.json")
                .bankNumber(bankNumber).fromOutput(false).lang(lang).build();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Taps the camera button, writes the photo where the app asked the camera to, and answers RESULT_OK. */
    private void photograph(MainActivity activity, String photo) throws Exception {
        activity.findViewById(R.id.camera_button).performClick();
        Intent camera = nextCamera(activity);
        // The app chooses where the camera writes. The test opens that URI for writing through the
        // content resolver.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (InputStream in = getClass().getResourceAsStream("/photos/" + photo);
             OutputStream out = context.getContentResolver().openOutputStream(output)) {
            byte[] buffer = new byte[8192];
            // Copies in chunks of up to 8192 bytes until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // Delivers RESULT_OK for that same camera intent, which starts the scan of the written
        // file.
        shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, null);
    }

    /** The camera is started for a result, which Robolectric lists among the started activities too. */
    private static Intent nextCamera(MainActivity activity) {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The camera also sits in the plain started list. Taking it from there keeps awaitOutcome
        // from mistaking it for an opened screen.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        return camera;
    }

    /** Runs the main looper until the scan has opened a screen or shown a dialog other than the progress one. */
    private static Object awaitOutcome(MainActivity activity) throws InterruptedException {
        // Up to 600 rounds of 50 ms, about 30 seconds, because the scan works off the main thread
        // and posts its result back.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Peeks rather than takes, so the intent stays queued.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The progress dialog has no retake button, so only the retry dialog ends the wait.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.retake_image_button) != null) {
                return dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the scan gave no result");
    }

    private static void assertOutput(Object outcome, String gif, String sign, String audio) {
        Intent output = (Intent) outcome;
        assertEquals(Output.class.getName(), output.getComponent().getClassName());
        assertEquals(gif, output.getStringExtra("gifName"));
        assertEquals(sign, output.getStringExtra("signVideoName"));
        assertEquals(audio, output.getStringExtra("audioName"));
    }

    /** The retry dialog's button opens the camera again. */
    private static void assertRetryOpensCamera(MainActivity activity, Object outcome) {
        Dialog retry = (Dialog) outcome;
        retry.findViewById(R.id.retake_image_button).performClick();
        // Consumes the new camera intent, so a later photograph call finds its own.
        nextCamera(activity);
        assertFalse(retry.isShowing());
    }

    @Test
    public void englishPhotoOpensTheMatchingOutput() throws Exception {
        MainActivity activity = open(1, "cib", 1);
        photograph(activity, "cash_withdrawal_en.jpg");
        // For this cib photo, the Output intent names cib's gif, sign video and audio numbered 4.
        assertOutput(awaitOutcome(activity), "cib_en_gif_4", "cib_en_sign_4", "cib_en_audio_4");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void englishPhotoWithoutAKnownPhraseOrTextShowsTheRetryDialog() throws Exception {
        MainActivity activity = open(1, "alahly", 3);
        // A photo whose text matches no phrase and then a blank photo each end in the retry
        // dialog. Only the blank photo's toast is checked.
        photograph(activity, "unknown_en.jpg");
        assertRetryOpensCamera(activity, awaitOutcome(activity));

        photograph(activity, "blank.jpg");
        assertRetryOpensCamera(activity, awaitOutcome(activity));
        assertEquals("Scan Failed: Found nothing to scan", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arabicPhotoIsReadByTheServerAndOpensTheMatchingOutput() throws Exception {
        // With lang 2 the photo is sent to the local server, and the reply is matched against
        // alahly's entries.
        startServer();
        MainActivity activity = open(2, "alahly", 3);
        photograph(activity, "choose_service_ar.jpg");
        assertOutput(awaitOutcome(activity), "ahly_ar_gif_8", "ahly_ar_sign_8", "ahly_ar_audio_8");
    }

    @Test
    public void arabicOcrErrorsShowTheToastAndTheRetryDialog() throws Exception {
        MainActivity activity = open(2, "alahly", 3);
        // Exit code 3, the code a non-image upload gets from the server, brings the OCR error
        // toast and the retry dialog.
        activity.onOcrResponse("", 3);
        assertRetryOpensCamera(activity, awaitOutcome(activity));
        assertEquals("OCR Error, Please try again.", ShadowToast.getTextOfLatestToast());

        int port;
        // Opening and closing a socket leaves a port with nothing listening. The upload then fails
        // to connect, and the failure toast includes that port.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty(OcrEngine.URL_SETTING, "http://127.0.0.1:" + port + OcrSpaceServer.PATH);
        photograph(activity, "choose_service_ar.jpg");
        assertRetryOpensCamera(activity, awaitOutcome(activity));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(":" + port));
    }

    @Test
    public void blankTextOpensTheFixedScreensOfBanksOneAndFour() throws Exception {
        // Empty text for cib, and unmatched text for misr, both with exit code 1, skip the retry
        // dialog and open a fixed screen. That is cib's screen 1 and misr's screen 120, whose sign
        // video is number 5.
        MainActivity cib = open(2, "cib", 1);
        cib.onOcrResponse("", 1);
        assertOutput(awaitOutcome(cib), "cib_ar_gif_1", "cib_ar_sign_1", "cib_ar_audio_1");

        MainActivity misr = open(1, "misr", 4);
        misr.onOcrResponse("zzqx", 1);
        assertOutput(awaitOutcome(misr), "misr_en_gif_120", "misr_en_sign_5", "misr_en_audio_120");
    }

    @Test
    public void missingBankDataOrAnUnreadablePhotoEndsTheWaitWithAMessage() throws Exception {
        // An asset name that does not exist makes MainActivity show the load toast and finish
        // during creation.
        MainActivity missing = open(1, "missing", 1);
        assertTrue(missing.isFinishing());
        assertEquals("Can't load this bank's data.", ShadowToast.getTextOfLatestToast());

        for (int lang = 1; lang <= 2; lang++) {
            MainActivity activity = open(lang, "cib", 1);
            // The photo's path is lost, as when the activity is recreated while the camera is open.
            shadowOf(activity).callOnActivityResult(10, android.app.Activity.RESULT_OK, null);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Invalid image file.", ShadowToast.getTextOfLatestToast());

            // The camera answers RESULT_OK but wrote no photo.
            activity.findViewById(R.id.camera_button).performClick();
            // Here the camera intent was started, so a path exists, but nothing was written to it.
            // This case ends in the retry dialog instead.
            shadowOf(activity).receiveResult(nextCamera(activity), android.app.Activity.RESULT_OK, null);
            assertRetryOpensCamera(activity, awaitOutcome(activity));
        }
    }

    private void setConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the last State argument changes what isConnected reports, and NetworkStatus reads
        // that. The detailed state stays CONNECTED in both cases.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
        // The broadcast goes to the receiver MainActivity registered, and idling the main looper
        // delivers it.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void arabicScanShowsTheNoInternetDialogWhileOffline() {
        open(2, "cib", 1);
        // Going offline shows a dialog, and reconnecting dismisses that same dialog.
        setConnected(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        setConnected(true);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuItemsAndUpGoWhereTheCodeSays() {
        MainActivity activity = open(2, "misr", 4);
        // The tutorial action passes MainActivity's bank number, 4 here, on to the tutorial.
        shadowOf(activity).clickMenuItem(R.id.show_tutorial_video);
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(4, tutorial.getIntExtra("bankNumber", 0));

        shadowOf(activity).clickMenuItem(R.id.about_us_action);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Up returns to the bank chooser with the current lang, 2.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankChooserActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(2, up.getIntExtra("lang", 0));

        shadowOf(activity).clickMenuItem(R.id.select_mode_action_main);
        Intent mode = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModeChooserActivity.class.getName(), mode.getComponent().getClassName());
        // The flags must be exactly CLEAR_TASK and NEW_TASK, with no others set, so the mode
        // chooser starts a new task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, mode.getFlags());
        assertTrue(activity.isFinishing());

        MainActivity back = open(1, "cib", 1);
        // Back starts an intent carrying the current lang, 1 here, and finishes.
        back.onBackPressed();
        assertEquals(1, shadowOf(back).getNextStartedActivity().getIntExtra("lang", 0));
        assertTrue(back.isFinishing());
    }
}
