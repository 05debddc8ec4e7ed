/*
 * Schedules one-off and repeating tasks as delayed posts on the wrapped Handler.
 */
package io.calvaza.android.rulesengine.android.timers;

import android.os.Handler;

import io.calvaza.android.common.Timer;

/**
 * Runs the tasks on the handler's thread (the main thread for a main-looper handler).
 */
public class HandlerTimer implements Timer {

    private final Handler handler;

    public HandlerTimer(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void scheduleAtFixedRate(final Runnable runnable, long delayMs, final long periodMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reposting before running keeps starts periodMs apart whatever the task takes;
                // nothing returned can cancel it, so only clearing the handler's queue stops it.
                handler.postDelayed(this, periodMs);
                runnable.run();
            }
        }, delayMs);
    }

    @Override
    public void scheduleWithDelay(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }
}
