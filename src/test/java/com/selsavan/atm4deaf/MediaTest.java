/*
 * Robolectric tests for the screens that play media, for the provider that serves expansion-file
 * entries, and for the file's download. Before each test MediaHost is installed, so a shadow
 * player accepts only sources the content resolver can open, and FileProvider's cached roots are
 * cleared. Output's entries come from a zip placed by ExpansionFile and are read through the
 * provider URIs in ZIP. The video views are prepared and completed by hand through MediaHost and
 * the shadows' listeners. The last test runs the downloader service and its alarm receiver, first
 * without the file and then with it.
 */
package com.selsavan.atm4deaf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.selsavan.atm4deaf.activities.BankChooserActivity;
import com.selsavan.atm4deaf.activities.BankTutorialActivity;
import com.selsavan.atm4deaf.activities.Henson;
import com.selsavan.atm4deaf.activities.IntroActivity;
import com.selsavan.atm4deaf.activities.MainActivity;
import com.selsavan.atm4deaf.activities.Output;
import com.selsavan.atm4deaf.activities.SplashActivity;
import com.selsavan.atm4deaf.receivers.DownloaderAlarmReceiver;
import com.selsavan.atm4deaf.services.ObbDownloaderService;
import com.selsavan.atm4deaf.utils.SharedPrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The media screens, the expansion file's provider and its download. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * Base URI of the zip content provider. Appending an entry name gives the URI a video or audio
     * entry is opened from.
     */
    private static final String ZIP = "content://com.selsavan.atm4deaf.provider.ZipFileContentProvider/";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void host() throws Exception {
        // Installed before each test, so every player created during it checks its source against
        // the content resolver.
        MediaHost.install();
        MediaHost.forgetFileProviderRoots();
    }

    @Test
    public void providerServesTheExpansionFilesEntriesAndRefusesOthers() throws Exception {
        // Only this entry is placed, so the neighbouring name below must be refused.
        ExpansionFile.place(context, "cib_en_gif_4.mp4");
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(ZIP + "cib_en_gif_4.mp4"))) {
            assertEquals("placeholder cib_en_gif_4.mp4", new String(in.readAllBytes(), "UTF-8"));
        }
        try {
            // A name missing from the zip surfaces from the resolver as FileNotFoundException, not
            // as an empty stream.
            context.getContentResolver().openInputStream(Uri.parse(ZIP + "cib_en_gif_5.mp4"));
            fail("an entry the file lacks opened");
        } catch (FileNotFoundException expected) {
        }
    }

    /**
     * Places the listed entries, stores the mode and builds Output with cib's entries numbered 4.
     * Leaving an entry out lets a test watch the screen fail.
     */
    private ActivityController<Output> openOutput(int mode, String... entries) throws Exception {
        ExpansionFile.place(context, entries);
        // Output's intent carries no mode, so the mode is written to preferences before the screen
        // is built.
        SharedPrefsManager.getPrefs(context).edit()
                .putInt(context.getString(R.string.operating_mode_pref_key), mode).commit();
        Intent intent = Henson.with(context).gotoOutput().audioName("cib_en_audio_4")
                .bankDictionaryName("cib_dictionary.txt").bankFileName("cib_bank_file.json").bankNumber(1)
                .gifName("cib_en_gif_4").lang(1).lastScreenId(4).signVideoName("cib_en_sign_4").build();
        return Robolectric.buildActivity(Output.class, intent).setup();
    }

    @Test
    public void deafOutputPlaysBothVideosMutedThenReplaysAndGoesBackToTheCamera() throws Exception {
        // Mode 4 needs both the ATM video entry and the sign video entry.
        Output output = openOutput(4, "cib_en_gif_4.mp4", "cib_en_sign_4.mp4").get();
        VideoView atm = output.findViewById(R.id.atm_screen_video);
        VideoView sign = output.findViewById(R.id.sign_video);
        // Each video is played from the provider under its intent name plus ".mp4".
        assertEquals(ZIP + "cib_en_sign_4.mp4", shadowOf(sign).getVideoURIString());
        MediaPlayer signPlayer = MediaHost.prepare(sign);
        assertEquals(ZIP + "cib_en_gif_4.mp4", shadowOf(atm).getVideoURIString());
        MediaPlayer atmPlayer = MediaHost.prepare(atm);
        // Once both are prepared, both players are playing with left volume 0.
        assertTrue(signPlayer.isPlaying());
        assertTrue(atmPlayer.isPlaying());
        assertEquals(0f, shadowOf(signPlayer).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(atmPlayer).getLeftVolume(), 0f);

        View overlay = output.findViewById(R.id.overlay_view);
        assertEquals(View.GONE, overlay.getVisibility());
        // Completing the ATM video shows the overlay. Replay hides it and puts both views back in
        // the START state.
        shadowOf(atm).getOnCompletionListener().onCompletion(atmPlayer);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        output.findViewById(R.id.replay_videos).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(ShadowVideoView.START, shadowOf(sign).getCurrentVideoState());
        assertEquals(ShadowVideoView.START, shadowOf(atm).getCurrentVideoState());

        // Back starts MainActivity with fromOutput true. A MainActivity built from that intent
        // starts the image-capture intent for a result at once.
        output.findViewById(R.id.back_button).performClick();
        Intent back = shadowOf(output).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("fromOutput", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void illiterateOutputPlaysTheAudioWithTheAtmVideoAndFailsWithoutIt() throws Exception {
        // Mode 9 needs the mp3 entry named by audioName besides the ATM video, and it hides the
        // sign video.
        ActivityController<Output> controller = openOutput(9, "cib_en_gif_4.mp4", "cib_en_audio_4.mp3");
        Output output = controller.get();
        assertEquals(View.GONE, output.findViewById(R.id.sign_video).getVisibility());
        VideoView atm = output.findViewById(R.id.atm_screen_video);
        // Runs the work posted to the main looper before the ATM video's URI is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ZIP + "cib_en_gif_4.mp4", shadowOf(atm).getVideoURIString());
        assertTrue(MediaHost.prepare(atm).isPlaying());

        // Leaving and coming back gives a new audio player; the old one is released.
        Field field = Output.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer audio = (MediaPlayer) field.get(output);
        assertTrue(audio.isPlaying());
        // Pausing, stopping and restarting the activity moves the earlier player to END, the state
        // a shadow player enters on release.
        controller.pause().stop().restart();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(audio).getState());

        try {
            // Without the audio entry the provider cannot open the mp3, so the player refuses its
            // source with IllegalArgumentException. That exception reaches the test through setup.
            openOutput(9, "cib_en_gif_4.mp4");
            fail("the audio played without its entry");
        } catch (IllegalArgumentException expected) {
        }
    }

    private static void awaitImage(ImageView image) throws InterruptedException {
        // At most 200 rounds, which is 20 seconds of looper clock and about 5 seconds of real
        // time, until the view has a drawable.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            // Picasso batches its results on a delay of the shared clock, which only the test moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives Picasso's background threads time to decode between clock
            // advances.
            Thread.sleep(25);
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void introPlaysItsMediaAndCloseStopsItAtTheNextStart() throws Exception {
        // The intro plays two raw resources through android.resource URIs built from the package
        // name and resource ids, not entries of the expansion file.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        String raw = "android.resource://com.selsavan.atm4deaf/";
        VideoView sign = intro.findViewById(R.id.key_pad_sign_video);
        VideoView gif = intro.findViewById(R.id.key_pad_gif_video);
        assertEquals(raw + R.raw.key_pad_sign_without_audio, shadowOf(sign).getVideoURIString());
        assertEquals(raw + R.raw.key_pad_gif_without_audio, shadowOf(gif).getVideoURIString());
        MediaPlayer signPlayer = MediaHost.prepare(sign);
        // Completing the sign video is enough to show the intro overlay.
        shadowOf(sign).getOnCompletionListener().onCompletion(signPlayer);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.intro_overlay_view).getVisibility());

        // Close turns the show-intro preference off, starts the splash and finishes.
        intro.findViewById(R.id.intro_close_button).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharedPrefsManager.shouldShowIntro(context, true));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void bankTutorialPlaysItsPinnedMediaAndSkipOpensTheScanScreenNextTime() throws Exception {
        // Henson's builder fills the tutorial's extras: alahly's asset names, bank number 3 and
        // lang 2.
        Intent intent = Henson.with(context).gotoBankTutorialActivity().bankDictionaryName("alahly_dictionary.txt")
                .bankFileName("alahly_bank_file.json").bankNumber(3).lang(2).build();
        BankTutorialActivity tutorial = Robolectric.buildActivity(BankTutorialActivity.class, intent).setup().get();
        VideoView sign = tutorial.findViewById(R.id.bank_tutorial_sign_video);
        assertEquals("android.resource://com.selsavan.atm4deaf/" + R.raw.bank_tutorial_sign_video,
                shadowOf(sign).getVideoURIString());
        // The tutorial's gif image is loaded asynchronously by Picasso, so the test polls until it
        // appears.
        awaitImage((ImageView) tutorial.findViewById(R.id.bank_tutorial_gif));
        shadowOf(sign).getOnCompletionListener().onCompletion(MediaHost.prepare(sign));
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.bank_tutorial_overlay_view).getVisibility());

        // Skip opens MainActivity and marks this bank's tutorial as seen. Afterwards the chooser's
        // ahly button goes straight to MainActivity.
        shadowOf(tutorial).clickMenuItem(R.id.intro_skip_video);
        assertEquals(MainActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        Intent start = new Intent(context, BankChooserActivity.class).putExtra("lang", 2);
        BankChooserActivity chooser = Robolectric.buildActivity(BankChooserActivity.class, start).setup().get();
        chooser.findViewById(R.id.ahly_bank_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadIsRefusedAndTheAlarmRestartsItOnlyWhileTheFileIsMissing() throws Exception {
        // The service is created and started by hand. The download is refused here, and the loop
        // waits up to about 5 seconds for the service to stop itself.
        ServiceController<ObbDownloaderService> service = Robolectric.buildService(ObbDownloaderService.class).create();
        service.startCommand(0, 1);
        for (int i = 0; i < 200 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(25);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        File obb = new File(context.getObbDir(), "main.24.com.selsavan.atm4deaf.obb");
        // The refused download leaves no expansion file behind.
        assertFalse(obb.exists());

        // The alarm receiver restarts the service while the file is missing. Once ExpansionFile
        // has placed the file, the receiver starts nothing.
        new DownloaderAlarmReceiver().onReceive(context, new Intent());
        Intent restarted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ObbDownloaderService.class.getName(), restarted.getComponent().getClassName());
        ExpansionFile.place(context);
        new DownloaderAlarmReceiver().onReceive(context, new Intent());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
