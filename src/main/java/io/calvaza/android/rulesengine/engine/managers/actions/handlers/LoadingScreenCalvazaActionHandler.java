package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 *  Sends an Intent to open a new screen with the args provided in the action.
 *  uses a few collaborators (passed as a constructor args) to build the Intent;
 *
 *  - broadcastManager, to send the Intent out.
 *
 *  - screenNameToIntentConverter which is responsible to associate
 *  a string, the screen name, with a valid intent.
 *
 *  - intentDecorator decorates the intent with the supplied map of action args
 *  and optionally appends an activity flag.
 *
 */
public class LoadingScreenCalvazaActionHandler extends NoOpCalvazaActionHandler {

    private final BroadcastManager broadcastManager;
    private final Converter<String, Intent> screenNameToIntentConverter;
    private final IntentDecorator intentDecorator;
    private final JsContextRepository jsContextRepository;

    public LoadingScreenCalvazaActionHandler(BroadcastManager broadcastManager,
                                           Converter<String, Intent> screenNameToIntentConverter,
                                           IntentDecorator intentDecorator,
                                           JsContextRepository jsContextRepository) {
        this.broadcastManager = broadcastManager;
        this.screenNameToIntentConverter = screenNameToIntentConverter;
        this.intentDecorator = intentDecorator;
        this.jsContextRepository = jsContextRepository;
    }

    /**
     * Handle an action call only if of either of the following type LOAD_SCREEN or REPLACE_CURRENT_SCREEN
     */
    @Override
    public void onActionCalled(ActionName name, Map<String, String> args) {

        Map<String, String> jsonArgs = new HashMap<>();

        if (args != null) {
            jsonArgs.putAll(args); // use a copy to not destroy the original map.
        }

        if (name == ActionName.LOAD_SCREEN || name == ActionName.REPLACE_CURRENT_SCREEN) {
            boolean shouldReplaceCurrentScreen = name == ActionName.REPLACE_CURRENT_SCREEN;
            String screenName = jsonArgs.remove("name");

            // set the latest screen name in the Jscontext
            jsContextRepository.setCurrentDisplayedScreen(screenName);

            // find an intent associated with that screenName, using the supplied converter
            Intent intentToSend = screenNameToIntentConverter.convert(screenName);

            if (intentToSend != null) {
                // supply additional info taken in the args to the intent extras
                intentDecorator.decorWithArgs(intentToSend, jsonArgs);

                // append activity flag if needed
                if (shouldReplaceCurrentScreen) {
                    intentDecorator.shouldReplaceScreen(intentToSend);
                }

                broadcastManager.send(intentToSend);
            }
        }
    }
}
