/*
 * Stand-in for Google Play's expansion-file DownloaderService, which no registry serves. Google
 * Play's licensing server is not rebuilt: the licence check always refuses, so nothing is
 * downloaded and the service stops.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public abstract class DownloaderService extends IntentService {

    private static final String TAG = "DownloaderService";

    public DownloaderService() {
        super(TAG);
    }

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    /** The receiver that the real service's retry alarms name. */
    public abstract String getAlarmReceiverClassName();

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!isLicensed(getPublicKey(), getSALT())) {
            Log.w(TAG, "licence check refused: the expansion file is not downloaded");
        }
    }

    /** The licensing server's answer; this stand-in always refuses. */
    protected boolean isLicensed(String publicKey, byte[] salt) {
        return false;
    }
}
