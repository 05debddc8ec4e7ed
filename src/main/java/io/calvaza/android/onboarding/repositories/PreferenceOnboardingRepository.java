/*
 * Stores each onboarding scene's shown state as a boolean in SharedPreferences, keyed by a fixed
 * prefix plus the scene ID.
 */
package io.calvaza.android.onboarding.repositories;

import android.content.SharedPreferences;

public class PreferenceOnboardingRepository implements OnboardingRepository {

    private static final String KEY_PREFIX = "system-onboarding-scene-";

    private final SharedPreferences preferences;

    public PreferenceOnboardingRepository(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean hasSceneBeenDisplayed(String sceneId) {
        // A scene that was never marked reads as false.
        return preferences.getBoolean(KEY_PREFIX + sceneId, false);
    }

    @Override
    public void markAsDisplayed(String sceneId) {
        // apply() writes to disk asynchronously, but reads through the same SharedPreferences see
        // the new value at once.
        preferences.edit().putBoolean(KEY_PREFIX + sceneId, true).apply();
    }
}
