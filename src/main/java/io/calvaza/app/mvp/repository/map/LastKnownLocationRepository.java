/*
 * Keeps a last position: latitude and longitude are set together, while floor and timestamp are
 * set separately. The getters return boxed types, so they can yield null.
 */
package io.calvaza.app.mvp.repository.map;

public interface LastKnownLocationRepository {
    void setLastKnownLocation(double latitude, double longitude);

    void setLastKnownFloor(int floor);

    void setLastKnownLocationTime(long timestamp);

    Double getLastKnownLatitude();

    Double getLastKnownLongitude();

    Integer getLastKnownFloor();

    Long getLastKnownLocationTime();

    void clear();
}
