package io.calvaza.app.mvp.repository;

/**
 * Provides the current locale and handles user selection for locale.
 */
public interface LocaleRepository {

    /** Returns the current locale. */
    String getLocale();

    /** Returns the current locale prefix. */
    String getLocalePrefix();

    /** Returns the user selected locale. */
    String getSelectedLocale();

    /** Sets the selected locale. */
    void selectLocale(String locale);

    /** Clears the selected locale. */
    void clearSelectedLocale();
}
