package io.calvaza.app.injectors.system;

import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.repository.rulesengine.NavigationStackRepository;
import io.calvaza.app.repository.rulesengine.PreferenceNavigationStackRepository;

public class NavigationQueueRepositoryInjector {

    /**
     * A new repository per call; all of them share the identifier kept in the preferences.
     */
    public static NavigationStackRepository navigationQueueRepository() {
        return new PreferenceNavigationStackRepository(AndroidPreferencesInjector.preferences());
    }
}
