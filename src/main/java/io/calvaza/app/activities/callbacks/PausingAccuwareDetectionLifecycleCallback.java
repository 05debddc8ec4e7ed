/*
 * Keeps the given Context and overrides onActivityResumed and onActivityPaused with empty bodies,
 * so it adds no behavior on resume or pause.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public class PausingAccuwareDetectionLifecycleCallback extends NoOpActivityLifecycleCallback {

    private final Context context;

    public PausingAccuwareDetectionLifecycleCallback(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

}
