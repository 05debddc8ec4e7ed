/*
 * Reads Locale.getDefault() on each get(), so a locale change shows on the next call.
 */
package io.calvaza.android.utils.providers;

import java.util.Locale;

import io.calvaza.android.common.Provider;

/**
 * The device locale, e.g. "fr_FR".
 */
public class AndroidLocaleProvider implements Provider<String> {

    @Override
    public String get() {
        return Locale.getDefault().toString();
    }
}
