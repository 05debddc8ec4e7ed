package io.calvaza.android.continuum.android.providers;

import io.calvaza.android.common.Provider;

/**
 * The current time in milliseconds since the epoch.
 */
public class AndroidTimestampProvider implements Provider<Long> {

    @Override
    public Long get() {
        return System.currentTimeMillis();
    }
}
