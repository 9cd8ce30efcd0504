/*
 * Plays the keypad introduction: two muted videos and a separate audio track each start on their
 * own once prepared. When the sign video ends, an overlay offers replay or close. Playback is
 * rebuilt in every onStart, and the audio player is released in onStop. Closing, by button or menu
 * item, stores false under the intro preference key, opens SplashActivity and finishes this
 * screen.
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
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.selsavan.atm4deaf.R;

import java.io.IOException;

public class IntroActivity extends AppCompatActivity {
    private static final String TAG = IntroActivity.class.getSimpleName();
    ImageButton closeButton;
    VideoView keyPadSignVideo,keyPadGifVideo;
    LinearLayout overlayView;
    ImageButton replayButton;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        keyPadSignVideo = findViewById(R.id.key_pad_sign_video);
        keyPadGifVideo = findViewById(R.id.key_pad_gif_video);
        overlayView = findViewById(R.id.intro_overlay_view);
        // Stays hidden until the sign video's completion listener shows it.
        overlayView.setVisibility(View.GONE);

        replayButton = findViewById(R.id.intro_replay_videos);
        closeButton = findViewById(R.id.intro_close_button);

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

    @Override
    protected void onStart() {
        super.onStart();
        try {
            setupVideos();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void skip() {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.prefs_name), MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Written before leaving, by either the close button or the menu item; apply stores it
        // asynchronously.
        editor.putBoolean(getString(R.string.show_intro_key),false);
        editor.apply();

        Intent intent = new Intent(this,SplashActivity.class);
        startActivity(intent);
        // Finishing keeps back from SplashActivity from returning to the intro.
        finish();
    }

    private void setupVideos() throws IOException {
        String keyPad_gif_video = "android.resource://" + getPackageName() + "/" + R.raw.key_pad_gif_without_audio;
        String keyPad_sign_video = "android.resource://" + getPackageName() + "/" + R.raw.key_pad_sign_without_audio;
        String keyPad_audio_only = "android.resource://" + getPackageName() + "/" + R.raw.key_pad_audio_without_video;

        keyPadGifVideo.setVideoURI(Uri.parse(keyPad_gif_video));
        keyPadSignVideo.setVideoURI(Uri.parse(keyPad_sign_video));

        // A new player on every onStart, because onStop released the last one.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(this, Uri.parse(keyPad_audio_only));
        // The prepared listener set just below starts audio once asynchronous preparation
        // finishes.
        mediaPlayer.prepareAsync();

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        keyPadGifVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Both videos are muted, so the only sound comes from the separate audio player.
                mp.setVolume(0f, 0f);
                keyPadGifVideo.start();
            }
        });

        keyPadSignVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0f, 0f);
                keyPadSignVideo.start();
            }
        });

        // Only the sign video's completion shows the overlay; the gif video ending has no effect.
        keyPadSignVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                overlayView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Restarts all three streams. start on a MediaPlayer that has finished plays again from the
     * beginning.
     */
    private void replayVideos() {
        overlayView.setVisibility(View.GONE);
        keyPadSignVideo.start();
        keyPadGifVideo.start();
        mediaPlayer.start();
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
        // Returns true for every item, including ones the switch does not match.
        return true;
    }

    @Override
    protected void onStop() {
        // Releases only the audio player; the two VideoViews are left as they are.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        super.onStop();
    }
}
