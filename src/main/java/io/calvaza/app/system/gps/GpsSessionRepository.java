package io.calvaza.app.system.gps;

/**
 * Whether a GPS session is running.
 */
public interface GpsSessionRepository {

    void startSession();

    void stopSession();

    boolean isSessionRunning();
}
