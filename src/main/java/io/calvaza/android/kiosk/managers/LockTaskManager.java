package io.calvaza.android.kiosk.managers;

import android.app.Activity;

public interface LockTaskManager {

    void start(Activity activity);

    void stop(Activity activity);

    /**
     * Forgets the lock state without touching the task.
     */
    void clear();
}
