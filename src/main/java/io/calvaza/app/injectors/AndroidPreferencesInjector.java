/*
 * Static factory that puts the app's Preferences interface over the Android preferences store.
 */
package io.calvaza.app.injectors;

import android.content.SharedPreferences;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.repository.AndroidPreferences;

public class AndroidPreferencesInjector {

    /**
     * The app's default shared preferences.
     */
    public static Preferences preferences() {
        SharedPreferences sharedPreferences = ApplicationInjector.defaultSharedPreferences();
        // Each call makes a new AndroidPreferences with its own Editor from the same preferences,
        // so one instance's pending edits stay invisible to others until committed or applied.
        return new AndroidPreferences(sharedPreferences, sharedPreferences.edit());
    }
}
