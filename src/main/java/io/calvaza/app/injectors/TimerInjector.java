/*
 * Supplies time sources: a clock provider and a timer that posts to the main looper.
 */
package io.calvaza.app.injectors;

import android.os.Handler;
import android.os.Looper;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.Timer;
import io.calvaza.android.rulesengine.android.timers.HandlerTimer;

public class TimerInjector {

    /**
     * The current time in milliseconds.
     */
    public static Provider<Long> timestampProvider() {
        // A new provider on each call, reading the clock at each get rather than once when
        // created.
        return new Provider<Long>() {
            @Override
            public Long get() {
                return System.currentTimeMillis();
            }
        };
    }

    /**
     * Runs on the main thread.
     */
    public static Timer timer() {
        // Each call makes its own handler and timer.
        return new HandlerTimer(new Handler(Looper.getMainLooper()));
    }
}
