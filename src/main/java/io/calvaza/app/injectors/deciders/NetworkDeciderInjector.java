/*
 * Builds a new network decider on each call, around the system connectivity manager taken from the
 * application context.
 */
package io.calvaza.app.injectors.deciders;

import android.content.Context;
import android.net.ConnectivityManager;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.deciders.ConnectivityNetworkDecider;
import io.calvaza.app.mvp.deciders.NetworkDecider;

public class NetworkDeciderInjector {

    public static NetworkDecider networkDecider() {
        // The cast holds because CONNECTIVITY_SERVICE yields a ConnectivityManager.
        return new ConnectivityNetworkDecider((ConnectivityManager) ApplicationInjector.applicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}
