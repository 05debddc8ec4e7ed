/*
 * On VIBRATE it reads the duration argument, parses it as a long and passes it to the vibrator;
 * other actions are ignored.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.rulesengine.device.Vibrator;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

/**
 * vibrate {duration: milliseconds}.
 */
public class VibratingActionHandler extends NoOpCalvazaActionHandler {

    private final Vibrator vibrator;

    public VibratingActionHandler(Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    @Override
    public void onActionCalled(ActionName name, Map<String, String> args) {
        if (name == ActionName.VIBRATE) {
            // Null args and a missing key both end handling quietly.
            String duration = args == null ? null : args.get("duration");
            if (duration == null) {
                return;
            }
            // For example, "500" passes 500, while "2s" throws NumberFormatException and nothing
            // vibrates.
            try {
                vibrator.vibrate(Long.parseLong(duration));
            } catch (NumberFormatException e) {
                return;
            }
        }
    }
}
