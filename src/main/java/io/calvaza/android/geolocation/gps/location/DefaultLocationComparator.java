package io.calvaza.android.geolocation.gps.location;

import android.location.Location;
import android.location.LocationManager;

public class DefaultLocationComparator implements LocationComparator {

    private final long gpsValidityDuration;

    private long lastGpsTime;

    public DefaultLocationComparator(long gpsValidityDuration){
        this.gpsValidityDuration = gpsValidityDuration;
    }

    /**
     * gpsTimeDelta is taken before lastGpsTime moves, so it is the time in milliseconds since the
     * previous GPS fix. lastGpsTime starts at 0, so the first delta is the whole epoch time. Every
     * GPS fix refreshes the timestamp, even one that is rejected.
     */
    @Override
    public boolean isMoreAccurate(Location location, Location currentBestLocation) {
        long currentTime = location.getTime();
        long gpsTimeDelta = currentTime - lastGpsTime;

        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            lastGpsTime = currentTime;
        }

        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // Distance between the new fix and the current best one
        float locationDelta = location.distanceTo(currentBestLocation);
        float locationAccuracyDelta = location.getAccuracy();
        float currentAccuracyDelta = currentBestLocation.getAccuracy();

        // A fix closer than the current accuracy radius only wins by being tighter. Best accuracy
        // 20 m, new fix 15 m away with accuracy 10 m: true.
        if (locationDelta < currentAccuracyDelta) {
            return locationAccuracyDelta < currentAccuracyDelta;
        }

        /*
         * A network fix only replaces a GPS fix once the last GPS fix
         * is older than the validity duration
         */
        if (LocationManager.GPS_PROVIDER.equals(currentBestLocation.getProvider()) && LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
            return gpsTimeDelta > gpsValidityDuration;
        }

        // Example: accuracies of 20 m and 10 m, new fix 35 m away; 35 > 30, so it wins.
        float accuracyDelta = currentBestLocation.getAccuracy();

        // The new fix wins when it lies outside both accuracy ranges combined
        return locationDelta > accuracyDelta + locationAccuracyDelta;
    }

    @Override
    public boolean isIn(double latitude, double longitude, Area area) {
        Location currentLocation = new Location("programmatic");
        currentLocation.setLatitude(latitude);
        currentLocation.setLongitude(longitude);

        Location areaLocation = new Location("programmatic");
        areaLocation.setLatitude(area.getLatitude());
        areaLocation.setLongitude(area.getLongitude());

        // Distances are in metres; a point exactly on the radius counts as outside.
        return currentLocation.distanceTo(areaLocation) < area.getRadius();
    }
}
