/*
 * Gives both CalvazaActionHandler callbacks empty bodies. A subclass overrides only
 * onActionCalled, checks the ActionName itself, and stays silent on invalid actions.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;

import java.util.Map;

/**
 * Ignores every action; subclasses handle the ones they know.
 */
public class NoOpCalvazaActionHandler implements CalvazaActionHandler {

    @Override
    public void onInvalidAction(String jsonContent) {
    }

    @Override
    public void onActionCalled(ActionName name, Map<String, String> args) {
    }
}
