/*
 * Records saved tours as boolean preferences keyed "saved-tour-" plus the tour id. save and delete
 * only flip that flag, so a deleted tour reads false rather than going back to the default.
 */
package io.calvaza.app.repository;

import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.mvp.repository.SavedTourRepository;

/**
 * Keeps one flag per tour in preferences; a tour never saved nor deleted reads savedByDefault.
 */
public class PreferenceSavedTourRepository implements SavedTourRepository {

    private final Preferences preferences;
    private final boolean savedByDefault;

    public PreferenceSavedTourRepository(Preferences preferences, boolean savedByDefault) {
        this.preferences = preferences;
        this.savedByDefault = savedByDefault;
    }

    @Override
    public boolean isSaved(String tourId) {
        // The default applies only to ids with no stored flag yet.
        return preferences.getBoolean("saved-tour-" + tourId, savedByDefault);
    }

    @Override
    public void save(String tourId) {
        preferences.setBoolean("saved-tour-" + tourId, true);
    }

    @Override
    public void delete(String tourId) {
        preferences.setBoolean("saved-tour-" + tourId, false);
    }
}
