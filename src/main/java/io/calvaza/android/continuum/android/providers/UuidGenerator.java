package io.calvaza.android.continuum.android.providers;

import io.calvaza.android.common.Provider;

import java.util.UUID;

/**
 * A new random UUID on each call, used as the local id of collections and contributions.
 */
public class UuidGenerator implements Provider<String> {

    @Override
    public String get() {
        return UUID.randomUUID().toString();
    }
}
