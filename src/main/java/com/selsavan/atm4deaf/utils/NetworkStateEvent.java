/*
 * Carries a single int status that is fixed in the constructor; no status values are defined here.
 */
package com.selsavan.atm4deaf.utils;

/**
 * Event carrying information about the network connection state.
 */

public class NetworkStateEvent {

    /**
     * Network status code.
     */
    public final int status;

    public NetworkStateEvent(int status) {
        this.status = status;
    }

}
