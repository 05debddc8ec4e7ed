/*
 * Builds a new saved-tour repository on each call over the app preferences, with the build's
 * TOUR_SAVED_BY_DEFAULT flag as its default.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.app.BuildConfig;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.repository.SavedTourRepository;
import io.calvaza.app.repository.PreferenceSavedTourRepository;

public class SavedTourRepositoryInjector {

    public static SavedTourRepository savedTourRepository() {
        return new PreferenceSavedTourRepository(AndroidPreferencesInjector.preferences(), BuildConfig.TOUR_SAVED_BY_DEFAULT);
    }
}
