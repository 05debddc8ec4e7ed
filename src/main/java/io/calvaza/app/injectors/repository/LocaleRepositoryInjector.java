/*
 * Returns a new locale repository on each call, backed by the preferences supplied by
 * AndroidPreferencesInjector.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.repository.PreferenceLocaleRepository;

public class LocaleRepositoryInjector {
    public static LocaleRepository localeRepository() {
        return new PreferenceLocaleRepository(AndroidPreferencesInjector.preferences());
    }
}
