/*
 * Empties the navigation stack whenever the rules engine fires a tour-loading action, and ignores
 * every other action.
 */
package io.calvaza.app.rulesengine;

import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.NoOpCalvazaActionHandler;
import io.calvaza.app.repository.rulesengine.NavigationStackRepository;

import java.util.Map;

public class ClearingNavigationQueueLoadTourActionHandler extends NoOpCalvazaActionHandler {
    private final NavigationStackRepository navigationStackRepository;

    public ClearingNavigationQueueLoadTourActionHandler(NavigationStackRepository navigationStackRepository) {
        this.navigationStackRepository = navigationStackRepository;
    }

    @Override
    public void onActionCalled(ActionName actionName, Map<String, String> map) {
        // Enum constants can be compared by identity. The parameter map is never read here, so a
        // null map is harmless.
        if (actionName == ActionName.LOAD_TOUR) {
            navigationStackRepository.clearStack();
        }
    }
}
