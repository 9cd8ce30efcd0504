/*
 * Plays the media for one ATM output screen and then offers a replay or a way back. onCreate fills
 * the extras through Dart, reads the operating mode from shared preferences and shows or hides the
 * sign video. onStart calls play, which builds content URIs under Constants.ZIP_URI_PATH. In
 * illiterate mode, an audio MediaPlayer runs beside the ATM screen video. In any other mode, a
 * muted sign video runs beside the muted ATM screen video. When the ATM screen video completes,
 * the overlay with the replay and back buttons appears; goBack returns to MainActivity with the
 * bank extras.
 */
package com.selsavan.atm4deaf.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.selsavan.atm4deaf.R;
import com.selsavan.atm4deaf.app.Constants;

import java.io.IOException;

public class Output extends AppCompatActivity {

    private static final String TAG = Output.class.getSimpleName();
    private static final String MP4 = ".mp4";
    private static final String MP3 = ".mp3";

    /**
     * Both VideoViews come from activity_output in setupUi, so they are null until onCreate has
     * run.
     */
    private VideoView atmScreenVideo, signVideo;
    /**
     * Used only in illiterate mode; play creates it, while replayVideos, onStop and onDestroy use
     * whatever instance it last holds.
     */
    private MediaPlayer mediaPlayer;
    private LinearLayout overlayView;
    private ImageButton replayButton, backButton;
    /**
     * Dart.inject fills these from intent extras whose keys equal the field names, and every one
     * is required.
     */
    @InjectExtra
    String bankFileName;
    @InjectExtra
    String bankDictionaryName;
    @InjectExtra
    int bankNumber;
    @InjectExtra
    int lang;
    @InjectExtra
    Integer lastScreenId;
    @InjectExtra
    String gifName;
    @InjectExtra
    String signVideoName;
    @InjectExtra
    String audioName;
    // Other
    int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before anything reads an injected field; a missing extra throws
        // IllegalStateException here, before the layout is set.
        Dart.inject(this);
        setContentView(R.layout.activity_output);
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
        // When no mode has been stored, the activity behaves as DEAF_MODE.
        mode = sharedPreferences.getInt(getString(R.string.operating_mode_pref_key), Constants.DEAF_MODE);
        Log.d(TAG, "onCreate: mode: " + getModeName(mode));
        setupUi(mode);
    }

    private void setupUi(int mode) {
        atmScreenVideo = findViewById(R.id.atm_screen_video);
        signVideo = findViewById(R.id.sign_video);
        overlayView = findViewById(R.id.overlay_view);
        // The overlay stays hidden until the ATM screen video's completion listener shows it.
        overlayView.setVisibility(View.GONE);
        replayButton = findViewById(R.id.replay_videos);
        backButton = findViewById(R.id.back_button);
        // Listeners
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                replayVideos();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                goBack();
            }
        });
        // Only ILLITERATE_MODE hides the sign video; every other mode value shows it.
        if (mode == Constants.ILLITERATE_MODE) {
            signVideo.setVisibility(View.GONE);
        } else {
            signVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An IOException from setDataSource is logged and swallowed, so the screen stays up with
        // nothing playing.
        try {
            play();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "onStart: can't play media!, " + e.getMessage());
        }
    }

    private void testPlay() {
        // This builds the same URI form as play, but it starts only the ATM screen video, with no
        // sign video or audio.
        Uri CONTENT_URI = Uri.parse("content://" + Constants.ZIP_PROVIDER_AUTHORITY);
        final Uri gifUri = Uri.parse(CONTENT_URI + "/" + gifName + MP4);
        atmScreenVideo.setVideoURI(gifUri);
        atmScreenVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                atmScreenVideo.start();
            }
        });
    }

    private void play() throws IOException {
        final Uri gifUri = Uri.parse(Constants.ZIP_URI_PATH + gifName + MP4);
        final Uri signUri = Uri.parse(Constants.ZIP_URI_PATH + signVideoName + MP4);
        final Uri audioUri = Uri.parse(Constants.ZIP_URI_PATH + audioName + MP3);
        Log.d(TAG, "play: gif: " + gifUri);
        Log.d(TAG, "play: sign: " + signUri);
        Log.d(TAG, "play: audio: " + audioUri);

        if (mode == Constants.ILLITERATE_MODE) {
            signVideo.setVisibility(View.GONE);
            // A new player is created on every onStart and replaces the field, so the previous
            // one is released first.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, audioUri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer amp) {
                    // The video is only loaded after the audio is prepared, and both start inside
                    // the video's prepared callback, so neither can begin before the other is
                    // ready.
                    startAtmVideo(gifUri, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer vmp) {
                            amp.start();
                            vmp.start();
                        }
                    });
                }
            });
        } else {
            signVideo.setVisibility(View.VISIBLE);
            signVideo.setVideoURI(signUri);
            signVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer signMp) {
                    // The sign video is muted, and so is the ATM screen video below, so this mode
                    // plays no sound.
                    signMp.setVolume(0f, 0f);
                    // The same chaining as the audio path: the ATM video loads only after the sign
                    // video is prepared, and then both start together.
                    startAtmVideo(gifUri, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer gifMp) {
                            gifMp.setVolume(0f, 0f);
                            signMp.start();
                            gifMp.start();
                        }
                    });
                }
            });
        }


        // Only the ATM screen video's completion shows the overlay; the sign video or audio may
        // still be playing when it appears.
        atmScreenVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mediaPlayer) {
                overlayView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void startAtmVideo(final Uri gifUri, MediaPlayer.OnPreparedListener listener) {
        atmScreenVideo.setVideoURI(gifUri);
        atmScreenVideo.setOnPreparedListener(listener);
    }

    private void replayVideos() {
        overlayView.setVisibility(View.GONE);
        // The sign video is restarted only for DEAF_MODE and the audio only for ILLITERATE_MODE;
        // any other mode value restarts just the ATM screen video.
        if (mode == Constants.DEAF_MODE) {
            signVideo.start();
        } else if (mode == Constants.ILLITERATE_MODE) {
            // mediaPlayer is non-null here only because play created it in this same mode.
            mediaPlayer.start();
        }
        atmScreenVideo.start();
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity, and goBack then starts MainActivity and calls
        // finish again.
        super.onBackPressed();
        goBack();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // It returns true for every item, so all menu selections are consumed, not just home.
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                break;
        }
        return true;
    }

    private void goBack() {
        // Only the bank fields, lang and fromOutput=true are passed on; lastScreenId and the media
        // names are dropped.
        Intent intent = Henson.with(this).gotoMainActivity()
                .bankDictionaryName(bankDictionaryName)
                .bankFileName(bankFileName)
                .bankNumber(bankNumber)
                .fromOutput(true)
                .lang(lang)
                .build();
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        // Only the audio player is stopped, and only while it plays, as a player still preparing
        // refuses it; the VideoViews are left to the framework.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The last player is released here; play released each one it replaced.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    private String getModeName(final int mode) {
        // Any value other than DEAF_MODE is labelled "IlliterateMode"; the label is used only for
        // logging.
        return mode == Constants.DEAF_MODE ? "DeafMode" : "IlliterateMode";
    }

}
