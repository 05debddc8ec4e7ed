/*
 * Stores the last known position in preferences under four keys: latitude and longitude as
 * strings, the floor as an int and the time as a long. Each part is set and read on its own, so
 * callers write each piece they need, and clear removes all four. Coordinates that do not parse
 * and an absent floor read back as null, while an unset time reads as 0.
 */
package io.calvaza.app.repository.map;

import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.mvp.repository.map.LastKnownLocationRepository;

public class PreferencesLastKnownLocationRepository implements LastKnownLocationRepository {

    private static final String KEY_LAST_LOCATION_LATITUDE = "lastLocation-latitude";
    private static final String KEY_LAST_LOCATION_LONGITUDE = "lastLocation-longitude";
    private static final String KEY_LAST_LOCATION_FLOOR = "lastLocation-floor";
    private static final String KEY_LAST_LOCATION_TIMESTAMP = "lastLocation-timestamp";

    private final Preferences preferences;

    public PreferencesLastKnownLocationRepository(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void clear() {
        preferences.delete(KEY_LAST_LOCATION_LATITUDE);
        preferences.delete(KEY_LAST_LOCATION_LONGITUDE);
        preferences.delete(KEY_LAST_LOCATION_FLOOR);
        preferences.delete(KEY_LAST_LOCATION_TIMESTAMP);
    }

    @Override
    public void setLastKnownFloor(int floor) {
        preferences.setInt(KEY_LAST_LOCATION_FLOOR, floor);
    }

    @Override
    public void setLastKnownLocation(double latitude, double longitude) {
        // String.valueOf writes the shortest text that parses back to the same double, so 48.1371
        // stores as "48.1371" and reads back unchanged.
        preferences.setString(KEY_LAST_LOCATION_LATITUDE, String.valueOf(latitude));
        preferences.setString(KEY_LAST_LOCATION_LONGITUDE, String.valueOf(longitude));
    }

    @Override
    public void setLastKnownLocationTime(long time) {
        preferences.setLong(KEY_LAST_LOCATION_TIMESTAMP, time);
    }

    @Override
    public Long getLastKnownLocationTime() {
        // An unset timestamp reads as 0 rather than null, so callers cannot tell it apart from a
        // stored time of 0.
        return preferences.getLong(KEY_LAST_LOCATION_TIMESTAMP, 0L);
    }

    @Override
    public Double getLastKnownLatitude() {
        String latitude = preferences.getString(KEY_LAST_LOCATION_LATITUDE);
        try {
            return Double.parseDouble(latitude);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public Double getLastKnownLongitude() {
        String longitude = preferences.getString(KEY_LAST_LOCATION_LONGITUDE);
        try {
            return Double.parseDouble(longitude);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public Integer getLastKnownFloor() {
        // The contains check lets an absent floor return null; without it a missing floor would
        // read as the default 0, the same as a stored floor 0.
        if (preferences.contains(KEY_LAST_LOCATION_FLOOR)) {
            return preferences.getInt(KEY_LAST_LOCATION_FLOOR, 0);
        } else {
            return null;
        }
    }

}
