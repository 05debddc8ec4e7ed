/*
 * Filters map items by straight-line distance from the device's last known position. The position
 * is read from the repository on every call, so later location updates take effect without
 * rebuilding the predicate.
 */
package io.calvaza.app.predicates;

import android.location.Location;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.repository.map.LastKnownLocationRepository;

/**
 * A map item is nearby when it lies within maxDistance metres of the last known location; with no
 * known location nothing is.
 */
public class IsNearbyPredicate implements Predicate<PoiMapItem> {

    private final LastKnownLocationRepository lastKnownLocationRepository;
    private final float maxDistance;

    public IsNearbyPredicate(LastKnownLocationRepository lastKnownLocationRepository, float maxDistance) {
        this.lastKnownLocationRepository = lastKnownLocationRepository;
        this.maxDistance = maxDistance;
    }

    @Override
    public boolean apply(PoiMapItem item) {
        Double latitude = lastKnownLocationRepository.getLastKnownLatitude();
        Double longitude = lastKnownLocationRepository.getLastKnownLongitude();
        if (latitude == null || longitude == null) {
            return false;
        }
        // Location.distanceBetween writes its result into this array, and index 0 receives the
        // distance in metres.
        float[] distance = new float[1];
        Location.distanceBetween(latitude, longitude, item.getLatitude(), item.getLongitude(), distance);
        // The bound is inclusive, so an item exactly maxDistance metres away counts as nearby.
        return distance[0] <= maxDistance;
    }
}
