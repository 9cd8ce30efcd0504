/*
 * Stand-in for Google Play's expansion-file downloader library, which no registry serves: the one
 * call the app makes. A download is required while main.<versionCode>.<package>.obb is missing
 * from the app's OBB folder; then the given downloader service is started.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

public class DownloaderClientMarshaller {

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
                                                     Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        int versionCode = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionCode;
        File mainFile = new File(context.getObbDir(),
                "main." + versionCode + "." + context.getPackageName() + ".obb");
        if (mainFile.exists()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        Intent service = new Intent(context, serviceClass);
        service.putExtra("notificationClient", notificationClient);
        context.startService(service);
        return DOWNLOAD_REQUIRED;
    }
}
