/*
 * Lifecycle callbacks that attach one CalvazaToast to each activity as it resumes and detach it
 * when that activity pauses.
 */
package io.calvaza.android.toast;

import android.app.Activity;

import io.calvaza.android.utils.activity.callbacks.NoOpActivityLifecycleCallbacks;

/**
 * Keeps the toast attached to the activity in the foreground.
 */
class CalvazaToastLifecycleCallback extends NoOpActivityLifecycleCallbacks {

    private final CalvazaToast calvazaToast;

    CalvazaToastLifecycleCallback(CalvazaToast calvazaToast) {
        this.calvazaToast = calvazaToast;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // setActivity comes before refresh, so the refresh works against the activity that just
        // resumed.
        calvazaToast.setActivity(activity);
        calvazaToast.refresh();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        calvazaToast.unsetActivityFor(activity);
    }
}
