/*
 * Keeps a few pieces of engine state in SharedPreferences: the loaded tour id, whether GPS and
 * beacon detection are started, and the current screen name. Each setter writes through the shared
 * editor and calls apply(), which updates the in-memory values at once and writes to disk in the
 * background. Getters read the values back with defaults.
 */
package io.calvaza.android.rulesengine.android.repository;

import android.content.SharedPreferences;

import io.calvaza.android.rulesengine.JsContextRepository;

public class AndroidJsContextRepository implements JsContextRepository {

    public static final String KEY_LOADED_TOUR_ID = "key_loaded_tour_id";
    public static final String KEY_IS_GPS_STARTED = "key_is_gps_started";
    public static final String KEY_IS_BEACON_DETECTION_STARTED = "key_is_beacon_detection_started";
    public static final String KEY_SCREEN_NAME = "key_screen_name";

    /**
     * Reads see the setters' writes only if the editor was obtained from this same
     * SharedPreferences.
     */
    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor sharedPreferencesEditor;

    public AndroidJsContextRepository(SharedPreferences sharedPreferences,
                                      SharedPreferences.Editor sharedPreferencesEditor) {
        this.sharedPreferences = sharedPreferences;
        this.sharedPreferencesEditor = sharedPreferencesEditor;
    }

    @Override
    public void setLoadedTourId(String tourId) {
        sharedPreferencesEditor.putString(KEY_LOADED_TOUR_ID, tourId);
        sharedPreferencesEditor.apply();
    }

    @Override
    public String getLoadedTourId() {
        // Returns null until a tour id has been set.
        return sharedPreferences.getString(KEY_LOADED_TOUR_ID, null);
    }

    @Override
    public void isGpsStarted(boolean isGpsStarted) {
        sharedPreferencesEditor.putBoolean(KEY_IS_GPS_STARTED, isGpsStarted);
        sharedPreferencesEditor.apply();
    }

    @Override
    public boolean isGpsStarted() {
        // Returns false when never written, as isBeaconDetectionStarted does.
        return sharedPreferences.getBoolean(KEY_IS_GPS_STARTED, false);
    }

    @Override
    public void isBeaconDetectionStarted(boolean isBeaconDetectionStarted) {
        sharedPreferencesEditor.putBoolean(KEY_IS_BEACON_DETECTION_STARTED, isBeaconDetectionStarted);
        sharedPreferencesEditor.apply();
    }

    @Override
    public boolean isBeaconDetectionStarted() {
        return sharedPreferences.getBoolean(KEY_IS_BEACON_DETECTION_STARTED, false);
    }

    @Override
    public String getCurrentDisplayedScreen() {
        // Returns null until setCurrentDisplayedScreen has been called.
        return sharedPreferences.getString(KEY_SCREEN_NAME, null);
    }

    @Override
    public void setCurrentDisplayedScreen(String screenName) {
        sharedPreferencesEditor.putString(KEY_SCREEN_NAME, screenName);
        sharedPreferencesEditor.apply();
    }

}
