/*
 * Lazily builds one analytics manager from the application context and the locale repository, and
 * returns that instance on every later call.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.managers.AnalyticsManager;

public class StatisticsInjector {

    private static AnalyticsManager analyticsManager;

    /**
     * One manager for the whole app, so the tracker is configured once.
     */
    public static synchronized AnalyticsManager analyticsManager() {
        // The check runs under the class lock, so concurrent first calls still create only one
        // manager.
        if (analyticsManager == null) {
            analyticsManager = new AnalyticsManager(ApplicationInjector.applicationContext(), LocaleRepositoryInjector.localeRepository());
        }
        return analyticsManager;
    }
}
