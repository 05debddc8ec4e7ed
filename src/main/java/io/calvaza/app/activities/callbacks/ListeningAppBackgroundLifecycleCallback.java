/*
 * Counts started activities to decide when the ApplicationListener hears foreground and
 * background. isInBackground starts true, so the first started activity reports foreground; later
 * starts report it only after the delayed background call has run.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import io.calvaza.app.system.application.ApplicationListener;

/**
 * The app counts as in the background once no screen has been started for the given delay, so
 * going from one screen to the next is not reported.
 */
public class ListeningAppBackgroundLifecycleCallback extends NoOpActivityLifecycleCallback {

    private final long backgroundDelayMs;
    private final Handler handler;
    private final ApplicationListener applicationListener;
    private final Runnable goingToBackground = new Runnable() {
        @Override
        public void run() {
            // Setting the flag first lets the next start report foreground again.
            isInBackground = true;
            applicationListener.onApplicationBackground();
        }
    };

    private int startedActivities;
    private boolean isInBackground = true;

    public ListeningAppBackgroundLifecycleCallback(long backgroundDelayMs, Handler handler, ApplicationListener applicationListener) {
        this.backgroundDelayMs = backgroundDelayMs;
        this.handler = handler;
        this.applicationListener = applicationListener;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivities++;
        // A start within the delay cancels the pending switch: with a 2000 ms delay, a screen
        // started 300 ms after the last stop leaves the app in foreground and reports nothing.
        handler.removeCallbacks(goingToBackground);
        if (isInBackground) {
            isInBackground = false;
            applicationListener.onApplicationForeground();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
        if (startedActivities == 0) {
            handler.postDelayed(goingToBackground, backgroundDelayMs);
        }
    }
}
