/*
 * Starts and stops lock task mode on an activity, keeping a flag so that repeated start or stop
 * calls reach the activity only when the state changes.
 */
package io.calvaza.android.kiosk.managers;

import android.app.Activity;

public class AndroidLockTaskManager implements LockTaskManager {

    private boolean isLocked;

    @Override
    public void start(Activity activity) {
        if (!this.isLocked) {
            activity.startLockTask();
            this.isLocked = true;
        }
    }

    @Override
    public void stop(Activity activity) {
        if (this.isLocked) {
            activity.stopLockTask();
            this.isLocked = false;
        }
    }

    @Override
    public void clear() {
        this.isLocked = false;
    }

}
