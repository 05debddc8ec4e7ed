package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

/**
 * startGps: screens loaded from then on ask for the GPS (their intents carry the GPS state).
 */
public class StartingGpsActionHandler extends NoOpCalvazaActionHandler {

    private final JsContextRepository jsContextRepository;

    public StartingGpsActionHandler(JsContextRepository jsContextRepository) {
        this.jsContextRepository = jsContextRepository;
    }

    @Override
    public void onActionCalled(ActionName name, Map<String, String> args) {
        if (name == ActionName.START_GPS) {
            jsContextRepository.isGpsStarted(true);
        }
    }
}
