/*
 * Handles the alarm scheduled by the expansion-file downloader and restarts ObbDownloaderService
 * through DownloaderClientMarshaller if a download still needs to run.
 */
package com.selsavan.atm4deaf.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.selsavan.atm4deaf.services.ObbDownloaderService;

public class DownloaderAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A NameNotFoundException is only printed, so the alarm then does nothing.
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context,
                    intent, ObbDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
