/*
 * Keeps the user's chosen locale in Preferences under the key user-locale. It derives the
 * effective locale and its uppercase language prefix from that value, falling back to fr_FR and
 * FR.
 */
package io.calvaza.app.repository;

import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.Preferences;

public class PreferenceLocaleRepository implements LocaleRepository {

    private final Preferences preferences;

    public PreferenceLocaleRepository(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void clearSelectedLocale() {
        preferences.delete("user-locale");
    }

    @Override
    public void selectLocale(String locale) {
        preferences.setString("user-locale", locale);
    }

    @Override
    public String getSelectedLocale() {
        return preferences.getString("user-locale");
    }

    @Override
    public String getLocale() {

        String locale = getSelectedLocale();
        if (locale == null) {
            // With nothing selected, or after clearSelectedLocale, the effective locale is fr_FR.
            locale = "fr_FR";
        }

        return locale;

    }

    @Override
    public String getLocalePrefix() {

        String prefix = "FR";

        String locale = getLocale();
        // Takes the part before the first underscore and uppercases it: en_US gives EN, and de
        // gives DE. Any exception leaves the default FR in place.
        try {
            String[] localeSplit = locale.split("_");
            if (localeSplit.length > 0) {
                prefix = localeSplit[0].toUpperCase();
            }

        } catch (Exception ex) {
        }

        return prefix;
    }
}
