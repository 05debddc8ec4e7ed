/*
 * Both callbacks do nothing, so notifying this listener has no effect.
 */
package io.calvaza.android.geolocation.gps.listener;

public class NoOpGpsServiceListener implements GpsServiceListener {

    @Override
    public void onLocationChanged(double latitude, double longitude) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
