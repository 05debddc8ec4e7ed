/*
 * Records whether a GPS session is running as a single boolean preference. Start writes true and
 * stop writes false, and when the value was never written, a read returns false, meaning no
 * session.
 */
package io.calvaza.app.repository.system;

import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.system.gps.GpsSessionRepository;

public class PreferenceGpsSessionRepository implements GpsSessionRepository {

    private final Preferences preferences;

    public PreferenceGpsSessionRepository(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void startSession() {
        preferences.setBoolean("system-is-gps-session-running", true);
    }

    @Override
    public void stopSession() {
        preferences.setBoolean("system-is-gps-session-running", false);
    }

    @Override
    public boolean isSessionRunning() {
        return preferences.getBoolean("system-is-gps-session-running", false);
    }

}
