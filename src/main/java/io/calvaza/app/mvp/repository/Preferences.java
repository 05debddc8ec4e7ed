/*
 * Declares a key-value store with typed get and set methods for strings, booleans, ints and longs,
 * plus contains, delete and clear. It also holds the key strings used with it.
 */
package io.calvaza.app.mvp.repository;

/**
 * General purpose preferences.
 */
public interface Preferences {

    /**
     * The key prefixes are app-metadata, system, global, user and lastLocation. Reading and
     * writing through the same constant keeps both sides on one key.
     */
    String KEY_APP_TOURSET_ID = "app-metadata-tourSetId";
    String KEY_APP_BASE_URL = "app-metadata-baseUrl";
    String KEY_APP_VERSION = "system-app-version";
    String KEY_BASE_FOLDER = "system-base-folder";
    String KEY_LOCALE = "user-locale";
    String KEY_REMOVE_UI_DATA_ON_UPGRADE = "global-remove-ui-data-on-upgrade";
    String KEY_COLLECT_URL = "system-collect-url";
    String KEY_QUEUE_IDENTIFIER = "queue-identifier";
    String KEY_CAN_SAVE_TOUR = "global-can-save-tour";
    String KEY_LAST_LOCATION_LATITUDE = "lastLocation-latitude";
    String KEY_LAST_LOCATION_LONGITUDE = "lastLocation-longitude";
    String KEY_LAST_LOCATION_FLOOR = "lastLocation-floor";
    String KEY_LAST_LOCATION_TIMESTAMP = "lastLocation-timestamp";
    String KEY_IS_GPS_SESSION_RUNNING = "system-is-gps-session-running";
    String KEY_LAST_GPS_CONFIGURATION_PROMPT_STACK_IDENTIFIER = "system-key-last-gps-configuration-prompt-stack-identifier";

    /**
     * Unlike the other getters, getString takes no default value.
     */
    String getString(String key);

    void setString(String key, String value);

    boolean getBoolean(String key, boolean defaultValue);

    void setBoolean(String key, boolean value);

    int getInt(String key, int defaultValue);

    void setInt(String key, int value);

    long getLong(String key, long defaultValue);

    void setLong(String key, long value);

    boolean contains(String key);

    void delete(String key);

    void clear();
}
