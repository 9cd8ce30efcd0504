/*
 * Tells whether the active network is connected, as the status code NetworkStateEvent carries.
 */
package com.selsavan.atm4deaf.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {

    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_CONNECTED = 1;

    /**
     * Returns TYPE_CONNECTED only when there is an active network and it reports isConnected; no
     * active network at all (null) and a network that is still connecting both yield
     * TYPE_NOT_CONNECTED.
     */
    public static int getStatus(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected() ? TYPE_CONNECTED : TYPE_NOT_CONNECTED;
    }
}
