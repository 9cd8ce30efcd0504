/*
 * Supplies the expansion-file DownloaderService with the public key and salt it asks for, and
 * names DownloaderAlarmReceiver as the receiver for the alarms it schedules, which in turn
 * restarts this service.
 */
package com.selsavan.atm4deaf.services;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.selsavan.atm4deaf.receivers.DownloaderAlarmReceiver;

public class ObbDownloaderService extends DownloaderService {

    public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    public static final byte[] SALT = new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return DownloaderAlarmReceiver.class.getName();
    }
}
