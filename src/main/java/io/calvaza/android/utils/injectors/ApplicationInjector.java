/*
 * Static access points to app-wide Android objects, each looked up anew on every call from the
 * context returned by ApplicationReference.applicationReference().
 */
package io.calvaza.android.utils.injectors;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import io.calvaza.android.utils.ApplicationReference;

public class ApplicationInjector {

    public static Context applicationContext() {
        return ApplicationReference.applicationReference();
    }

    public static Resources resources() {
        return applicationContext().getResources();
    }

    /**
     * The framework's PreferenceManager is deprecated; the annotation only silences that warning.
     */
    @SuppressWarnings("deprecation")
    public static SharedPreferences defaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(applicationContext());
    }
}
