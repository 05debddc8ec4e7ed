/*
 * Ignores both arguments and checks the active network each time shouldUpdate runs, so the answer
 * follows the current connection.
 */
package io.calvaza.android.manager.tourdata.service.decider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Allows updates only while the device is connected through Wi-Fi.
 */
public class AllowingWifiOnlyUpdateDecider implements ItemUpdateDecider {

    private final Context context;

    public AllowingWifiOnlyUpdateDecider(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldUpdate(boolean isTourSet, String itemId) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, when the network is not yet connected, or
        // for any type other than Wi-Fi, such as mobile data.
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
