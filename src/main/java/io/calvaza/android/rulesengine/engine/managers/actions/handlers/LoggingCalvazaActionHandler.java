/*
 * Reports invalid action payloads at error level and each called action at info level as two
 * lines, its name and then its arguments.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.util.Log;

import io.calvaza.android.rulesengine.CalvazaEngine;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;

import java.util.Map;

/**
 *
 * Writes to the android logger.
 *
 */
public class LoggingCalvazaActionHandler implements CalvazaActionHandler {

    @Override
    public void onInvalidAction(String jsonContent) {
        Log.e(CalvazaEngine.TAG, "Invalid action: " + jsonContent);
    }

    @Override
    public void onActionCalled(ActionName name, Map<String, String> args) {
        Log.i(CalvazaEngine.TAG, "Action called: " + name.name());
        // A null args map is printed as the word null by string concatenation.
        Log.i(CalvazaEngine.TAG, "      content: " + args);
    }
}
