/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
/* it reports the device's own fixes (Android's GPS and network providers) as locations on one known floor. */
package es.zaltaren.sdk.location;

import android.content.Context;
import android.os.Looper;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;

import java.util.HashMap;
import java.util.Map;

/**
 * A listener holds at most one registration: a repeat request first stops the old one (reporting
 * STOPPED), then reports STARTING. Of the request, only the interval is used. Fixes give only
 * latitude, longitude and accuracy, with no cartesian point, and a SecurityException reaches
 * onError instead.
 */
public class LocationManager {

    private final android.location.LocationManager androidLocationManager;
    private final String buildingIdentifier;
    private final String floorIdentifier;
    private final Map<LocationListener, android.location.LocationListener> registrations = new HashMap<>();

    public LocationManager(Context context, String buildingIdentifier, String floorIdentifier) {
        this.androidLocationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.buildingIdentifier = buildingIdentifier;
        this.floorIdentifier = floorIdentifier;
    }

    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        removeUpdates(listener);
        android.location.LocationListener androidListener = fix -> listener.onLocationChanged(
                new Location.Builder(new Point(buildingIdentifier, floorIdentifier, new Coordinate(fix.getLatitude(), fix.getLongitude()), null))
                        .accuracy(fix.getAccuracy()).build());
        registrations.put(listener, androidListener);
        listener.onStatusChanged(LocationStatus.STARTING);
        try {
            for (String provider : androidLocationManager.getAllProviders()) {
                if (android.location.LocationManager.GPS_PROVIDER.equals(provider) || android.location.LocationManager.NETWORK_PROVIDER.equals(provider)) {
                    androidLocationManager.requestLocationUpdates(provider, request.getInterval(), 0, androidListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            listener.onError(new Error(e.getMessage()));
        }
    }

    public void removeUpdates(LocationListener listener) {
        android.location.LocationListener androidListener = registrations.remove(listener);
        if (androidListener != null) {
            androidLocationManager.removeUpdates(androidListener);
            listener.onStatusChanged(LocationStatus.STOPPED);
        }
    }
}
