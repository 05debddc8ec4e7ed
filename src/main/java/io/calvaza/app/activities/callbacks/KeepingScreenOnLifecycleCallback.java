/*
 * In lock task mode, sets FLAG_KEEP_SCREEN_ON on the window of every created activity except
 * KioskActivity; outside lock task mode it does nothing. The mode is fixed at construction.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.calvaza.app.activities.KioskActivity;

public class KeepingScreenOnLifecycleCallback extends NoOpActivityLifecycleCallback {

    private final boolean isLockTaskMode;

    public KeepingScreenOnLifecycleCallback(boolean isLockTaskMode) {
        this.isLockTaskMode = isLockTaskMode;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (isLockTaskMode && !(activity instanceof KioskActivity)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

}
