/*
 * Turns a load-screen or replace-screen action into a broadcast Intent. The target screen is found
 * by matching the action's name parameter against JsScreenName, and the remaining parameters are
 * attached to the Intent. The navigation stack is cleared just before the broadcast goes out.
 */
package io.calvaza.app.rulesengine;

import android.content.Context;
import android.content.Intent;

import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.NoOpCalvazaActionHandler;
import io.calvaza.app.constants.JsScreenName;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.repository.rulesengine.NavigationStackRepository;
import io.calvaza.app.utils.AndroidDataSerializer;

import java.util.HashMap;
import java.util.Map;

/**
 * Broadcasts the screen named by a load or replace screen action, after clearing the navigation stack.
 */

public class CustomLoadingScreenActionHandler extends NoOpCalvazaActionHandler {

    private final Context context;
    private final IntentDecorator intentDecorator;
    private final NavigationStackRepository navigationStackRepository;

    public CustomLoadingScreenActionHandler(Context context, IntentDecorator intentDecorator, NavigationStackRepository navigationStackRepository) {
        this.context = context;
        this.intentDecorator = intentDecorator;
        this.navigationStackRepository = navigationStackRepository;
    }

    @Override
    public void onActionCalled(ActionName actionName, Map<String, String> mapParameters) {
        // A null parameter map, or any other action, does nothing at all: the stack is not cleared
        // and nothing is broadcast.
        if (mapParameters != null && (actionName == ActionName.LOAD_SCREEN || actionName == ActionName.REPLACE_CURRENT_SCREEN)) {
            // The map is copied so that removing the name key below leaves the caller's map
            // untouched.
            Map<String, String> arguments = new HashMap<>(mapParameters);
            boolean replace = actionName == ActionName.REPLACE_CURRENT_SCREEN;

            // The name is taken out so it is not passed on as an Intent extra. For example,
            // parameters {name, id} leave only {id} for decorWithArgs.
            String name = arguments.remove("name");
            Intent intent = null;
            // Screens are checked in enum order, and the first match wins. If no screen matches,
            // or the name is missing, intent stays null and the action is dropped.
            for (JsScreenName screenName : JsScreenName.values()) {
                if (screenName.hasName(name)) {
                    if (screenName == JsScreenName.EXPLORE) {
                        //if the user was filtering and some filters were applied before starting from scratch we clear the search and filter parameters
                        TourRepositoryInjector.searchRepository().clearFilters();
                    }
                    // The Intent action comes from the matched screen, and that screen's GPS
                    // requirement is written into the Intent.
                    intent = AndroidDataSerializer.serializeNeedGps(new Intent(screenName.androidAction()), screenName.needGps());
                    break;
                }
            }

            if (intent != null) {
                intentDecorator.decorWithArgs(intent, arguments);
                // Only REPLACE_CURRENT_SCREEN marks the Intent so the current screen is replaced.
                // LOAD_SCREEN sends the same Intent without that flag.
                if (replace) {
                    intentDecorator.shouldReplaceScreen(intent);
                }

                // The stack is cleared only after a screen was found and before sending. An
                // unknown name therefore leaves the stack as it was.
                navigationStackRepository.clearStack();
                context.sendBroadcast(intent);
            }
        }
    }
}
