/*
 * Lets the user pick a language and passes that choice on to the bank chooser screen. In onCreate,
 * a mode read from SharedPrefsManager decides whether the choice is skipped. Otherwise the two
 * button listeners each start the bank chooser with a different lang value. onStart sets up a
 * silent, looping background video. The options menu leads to the mode chooser, the about screen
 * or the intro screen.
 */
package com.selsavan.atm4deaf.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.selsavan.atm4deaf.R;
import com.selsavan.atm4deaf.app.Constants;
import com.selsavan.atm4deaf.utils.SharedPrefsManager;

import java.io.IOException;

public class LangChooserActivity extends AppCompatActivity {

    private static final String TAG = LangChooserActivity.class.getSimpleName();

    ImageButton arabicButton;
    ImageButton englishButton;
    VideoView languageVideoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_chooser);

        arabicButton = findViewById(R.id.type_one_button);
        englishButton = findViewById(R.id.type_two_button);

        languageVideoView = findViewById(R.id.choose_language_video);

        // The mode is read with 4 as the second argument; getModeName logs 4 as DeafMode and every
        // other value, 9 included, as IlliterateMode.
        int mode = SharedPrefsManager.getMode(this, Constants.DEAF_MODE);
        Log.d(TAG, "onCreate: mode: " + getModeName(mode));
        if (mode == Constants.ILLITERATE_MODE) {

            // This mode skips the language choice and goes straight on in Arabic
            englishButton.setVisibility(View.GONE);
            Intent gotoBankChooserActivity = Henson.with(this).gotoBankChooserActivity().lang(Constants.LANG_ARA).build();
            startActivity(gotoBankChooserActivity);
            // finish() takes this screen off the back stack, so Back from the bank chooser does
            // not return here; onCreate still runs on and attaches the listeners below.
            finish();
        }


        //check type and lang and pass to next:

        arabicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished on a click, so Back returns here and the user can
                // choose again; this button passes lang 2, englishButton passes 1.
                Intent gotoBankChooserActivity = Henson.with(LangChooserActivity.this).gotoBankChooserActivity().lang(Constants.LANG_ARA).build();
                startActivity(gotoBankChooserActivity);
            }
        });


        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotoBankChooserActivity = Henson.with(LangChooserActivity.this).gotoBankChooserActivity().lang(Constants.LANG_EN).build();
                startActivity(gotoBankChooserActivity);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources are inflated into the same menu, so the switch in
        // onOptionsItemSelected handles item ids from both.
        getMenuInflater().inflate(R.menu.tutorial_menu, menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case R.id.select_mode_action_main:

                Intent gotoModeChooserActivityIntent = new Intent(this, ModeChooserActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task first, so
                // ModeChooserActivity becomes its root and Back leaves the app instead of reaching
                // this screen.
                gotoModeChooserActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK );
                startActivity(gotoModeChooserActivityIntent);
                this.finish();

                return true;


            case R.id.about_us_action:

                Intent gotoAboutActivityIntent = new Intent(this, AboutActivity.class);
                startActivity(gotoAboutActivityIntent);

                return true;

            case R.id.show_tutorial_video:

                Intent gotoIntro = new Intent(this, IntroActivity.class);
                startActivity(gotoIntro);

                return true;

        }

        // Any item id not handled above falls back to the superclass.
        return super.onOptionsItemSelected(item);
    }


    private String getModeName(int mode){

        if(mode == Constants.DEAF_MODE){
            return "DeafMode";
        }else{
            return "IlliterateMode";
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        try {
            // Because this runs on every onStart, the video URI is set again whenever the screen
            // becomes visible, which restarts the background video after returning from another
            // screen; an IOException is only printed.
            setupVideos();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setupVideos() throws IOException {

        // The android.resource URI, built from the package name and the raw resource id, lets
        // VideoView play the file bundled with the app.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/"
                + R.raw.lang_chooser_background_video2);

        languageVideoView.setVideoURI(uri);
        languageVideoView.requestLayout();

        // Playback starts only here, once the player has prepared the URI, so volume and looping
        // are applied before the first frame plays.
        languageVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Muted background video that loops
                mp.setVolume(0,0);
                mp.setLooping(true);
                mp.start();
            }
        });


    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
