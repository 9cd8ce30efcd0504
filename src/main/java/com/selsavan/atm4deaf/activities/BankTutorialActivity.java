/*
 * Plays a per-bank tutorial: a muted sign video, a separately played audio track, and a
 * bank-specific image loaded with Picasso. An overlay with replay and close buttons appears when
 * the video ends. The four bank fields arrive as required extras via Dart.inject and are passed
 * unchanged to MainActivity on leaving. Playback is rebuilt in every onStart, and the audio player
 * is released in onStop. Closing, by button or menu item, stores false for this bank's tutorial
 * flag, which BankChooserActivity reads to skip this screen next time.
 */
package com.selsavan.atm4deaf.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.f2prateek.dart.Dart;
import com.selsavan.atm4deaf.R;
import com.selsavan.atm4deaf.app.Constants;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class BankTutorialActivity extends AppCompatActivity {
    private static final String TAG = IntroActivity.class.getSimpleName();

    /**
     * Chooses both the tutorial image and the preference key cleared on skip; only the values 1, 3
     * and 4 have cases.
     */
    int bankNumber;
    int lang;
    String bankFileName;
    String bankDictionaryName;
    private MediaPlayer mediaPlayer;
    private VideoView bankTutorialSignVideo;
    private ImageView bankTutorialGif;
    private LinearLayout overlayView;
    private ImageButton replayButton,closeButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_tutorial);
        Dart.inject(this);

        bankTutorialSignVideo = findViewById(R.id.bank_tutorial_sign_video);
        bankTutorialGif = findViewById(R.id.bank_tutorial_gif);
        overlayView = findViewById(R.id.bank_tutorial_overlay_view);
        // Hidden until the sign video's completion listener shows it.
        overlayView.setVisibility(View.GONE);

        replayButton = findViewById(R.id.bank_tutorial_replay_videos);
        closeButton = findViewById(R.id.bank_tutorial_close_button);

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replayVideos();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
    }

    private void skip() {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // For any bankNumber other than 1, 3 or 4, nothing is written, yet the activity still
        // moves to MainActivity. apply stores the change asynchronously.
        switch (bankNumber){
            case Constants.CIB_BANK_CODE:
                editor.putBoolean(getString(R.string.show_cib_more_time_key),false);
                break;
            case Constants.AL_AHLY_BANK_CODE:
                editor.putBoolean(getString(R.string.show_ahly_more_time_key),false);
                break;
            case Constants.MISR_BANK_CODE:
                editor.putBoolean(getString(R.string.show_misr_more_time_key),false);
                break;
        }
        editor.apply();

        Intent i = Henson.with(this)
                .gotoMainActivity()
                .bankDictionaryName(bankDictionaryName)
                .bankFileName(bankFileName)
                .bankNumber(bankNumber)
                .fromOutput(false)
                .lang(lang)
                .build();
        startActivity(i);
        // Finishing removes the tutorial from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }

    /**
     * Called from every onStart. An IOException from setDataSource propagates up to onStart, which
     * only logs it.
     */
    private void setupVideos() throws IOException {
        String signVideo = "android.resource://" + getPackageName() + "/2131230723";
        String audioOnly = "android.resource://" + getPackageName() + "/2131230724";

        switch (bankNumber){
            case Constants.CIB_BANK_CODE:
                Picasso.with(this).load(R.drawable.cib_more_time).into(bankTutorialGif);
                break;
            case Constants.AL_AHLY_BANK_CODE:
                Picasso.with(this).load(R.drawable.alahly_more_time).into(bankTutorialGif);
                break;
            case Constants.MISR_BANK_CODE:
                Picasso.with(this).load(R.drawable.misr_more_time).into(bankTutorialGif);
                break;
        }

        // A fresh player is created each time, because onStop released the previous one.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(this, Uri.parse(audioOnly));
        // prepareAsync returns at once and reports readiness through a later callback, so the
        // listener attached just below still starts playback.
        mediaPlayer.prepareAsync();

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        bankTutorialSignVideo.setVideoURI(Uri.parse(signVideo));

        bankTutorialSignVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Mutes the video's own track, so the only sound comes from mediaPlayer. The two
                // start independently once each is prepared.
                mp.setVolume(0f, 0f);
                bankTutorialSignVideo.start();
            }
        });

        bankTutorialSignVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                overlayView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hides the overlay and restarts only the sign video; the separate audio player is not
     * restarted here.
     */
    private void replayVideos() {
        overlayView.setVisibility(View.GONE);
        bankTutorialSignVideo.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.intro_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.intro_skip_video:
                skip();
                break;
        }
        // Returns true for every item, including ones not matched by the switch.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            setupVideos();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // stop, reset and release free the audio player's native resources each time the screen
        // stops; stop only while it plays, as a player still preparing or without a data source
        // refuses it. The VideoView is not stopped here.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        super.onStop();
    }
}
