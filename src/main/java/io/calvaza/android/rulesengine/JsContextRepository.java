package io.calvaza.android.rulesengine;

/**
 * State the scenario's actions leave behind: the loaded tour, the GPS and beacon detection flags, the screen shown.
 */
public interface JsContextRepository {

    void setLoadedTourId(String tourId);

    String getLoadedTourId();

    void isGpsStarted(boolean isGpsStarted);

    boolean isGpsStarted();

    void isBeaconDetectionStarted(boolean isBeaconDetectionStarted);

    boolean isBeaconDetectionStarted();

    String getCurrentDisplayedScreen();

    void setCurrentDisplayedScreen(String screenName);
}
