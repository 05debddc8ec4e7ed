package io.calvaza.android.geolocation.gps.location;

import android.location.Location;

public interface LocationComparator {

    /**
     * Whether the new fix should replace the current best one, which is null before the first fix.
     */
    boolean isMoreAccurate(Location location, Location currentBestLocation);

    boolean isIn(double latitude, double longitude, Area area);
}
