/*
 * Registered by MainActivity for connectivity changes; posts each new status on the default
 * EventBus as a NetworkStateEvent.
 */
package com.selsavan.atm4deaf.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selsavan.atm4deaf.utils.NetworkStateEvent;
import com.selsavan.atm4deaf.utils.NetworkStatus;

import org.greenrobot.eventbus.EventBus;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NetworkStateEvent(NetworkStatus.getStatus(context)));
    }
}
