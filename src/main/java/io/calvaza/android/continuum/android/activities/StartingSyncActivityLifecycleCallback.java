/*
 * Counts the app's started activities so that a sync starts only when the count goes from zero to
 * one, as on launch or on return from the background. Moving between two activities starts no
 * sync, because Android starts the next activity before it stops the previous one, so the count
 * never reaches zero in between.
 */
package io.calvaza.android.continuum.android.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.calvaza.android.continuum.services.ContinuumSyncService;

/**
 * Starts a sync each time the app comes to the foreground, that is when the first of its
 * activities starts.
 */
public class StartingSyncActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private int startedActivities;

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count: going from 0 to 1 starts a sync, while going
        // from 1 to 2 does not.
        if (startedActivities++ == 0) {
            ContinuumSyncService.startContinuumSync(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Each stop undoes one start, which keeps the count equal to the number of visible
        // activities.
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
