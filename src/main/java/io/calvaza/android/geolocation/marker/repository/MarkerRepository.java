package io.calvaza.android.geolocation.marker.repository;

/**
 * Keeps whether each marker is near the device.
 */
public interface MarkerRepository {

    void markAsNearby(String markerId);

    void markAsUndetected(String markerId);
}
