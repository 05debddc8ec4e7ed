package io.calvaza.android.rulesengine.engine.managers.actions;

import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

/**
 * Receives the actions the scenario asks for through callNative.
 */
public interface CalvazaActionHandler {

    /**
     * The scenario sent something that is not an action: the JSON as received.
     */
    void onInvalidAction(String jsonContent);

    void onActionCalled(ActionName name, Map<String, String> args);
}
