/*
 * The launcher. While the main expansion file is missing it starts ObbDownloaderService through
 * DownloaderClientMarshaller and says on screen that the media is downloading. Once the file is
 * there it opens the intro while the show-intro preference is true (the default), else the mode
 * chooser, and finishes so that back does not return here.
 */
package com.selsavan.atm4deaf.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.selsavan.atm4deaf.R;
import com.selsavan.atm4deaf.services.ObbDownloaderService;
import com.selsavan.atm4deaf.utils.SharedPrefsManager;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        int result;
        try {
            result = DownloaderClientMarshaller.startDownloadServiceIfRequired(this,
                    getIntent(), ObbDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (result != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
            ((TextView) findViewById(R.id.splash_message)).setText(R.string.downloading_media);
            return;
        }

        Class<?> next = SharedPrefsManager.shouldShowIntro(this, true)
                ? IntroActivity.class : ModeChooserActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
