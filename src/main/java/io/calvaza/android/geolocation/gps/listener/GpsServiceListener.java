package io.calvaza.android.geolocation.gps.listener;

/**
 * Receives the fixes a GpsService keeps and the providers it loses.
 */
public interface GpsServiceListener {

    void onLocationChanged(double latitude, double longitude);

    void onProviderDisabled(String provider);
}
