/*
 * Treats location as enabled when either the network or the GPS provider is on, and sends the user
 * to the system location settings screen to turn one on; the fixed key "location" names this item.
 */
package io.calvaza.app.managers.configuration;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.annotation.NonNull;

import io.calvaza.app.mvp.managers.ConfigurationManager;

public class LocationConfigurationManager implements ConfigurationManager {

    private final LocationManager locationManager;
    private final Activity activity;

    public LocationConfigurationManager(@NonNull Activity activity,
                                        @NonNull LocationManager locationManager) {
        this.activity = activity;
        this.locationManager = locationManager;
    }

    @Override
    public String key() {
        return "location";
    }

    @Override
    public boolean isEnabled() {
        // Either provider is enough: with GPS off but network location on, this still returns
        // true.
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void enable() {
        // Opens settings without waiting for a result, so the new state shows up only on a later
        // isEnabled call.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
