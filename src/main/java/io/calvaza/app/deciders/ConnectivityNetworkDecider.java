/*
 * Answers whether the device has a connected active network, asking again on each call.
 */
package io.calvaza.app.deciders;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.calvaza.app.mvp.deciders.NetworkDecider;

public class ConnectivityNetworkDecider implements NetworkDecider {

    private final ConnectivityManager connectivityManager;

    public ConnectivityNetworkDecider(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public boolean hasNetwork() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as no
        // network.
        return networkInfo != null && networkInfo.isConnected();
    }
}
