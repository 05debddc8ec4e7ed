package io.calvaza.app.injectors;

import io.calvaza.android.common.Provider;

public class TimerInjector {

    /**
     * The current time in milliseconds.
     */
    public static Provider<Long> timestampProvider() {
        return new Provider<Long>() {
            @Override
            public Long get() {
                return System.currentTimeMillis();
            }
        };
    }
}
