/*
 * Forwards each location fix from the GPS service to the rules engine as a GPS location event
 * whose four arguments are written as strings.
 */
package io.calvaza.app.location.gps.listeners;

import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.app.system.zaltaren.ZaltarenGpsServiceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends each location fix to the scenario as a GPS event {latitude, longitude, floor, accuracy} (numbers).
 */
public class SendingJsEventGpsListener implements ZaltarenGpsServiceListener {

    /**
     * The engine that every event goes to, set once in the constructor.
     */
    private final RulesEngine rulesEngine;

    public SendingJsEventGpsListener(RulesEngine rulesEngine) {
        this.rulesEngine = rulesEngine;
    }

    @Override
    public void onLocationChanged(double latitude, double longitude, int floorId, float accuracyInMeters) {
        // A new map for each fix, so no event shares its arguments with another.
        Map<String, String> args = new HashMap<>();
        args.put("latitude", String.valueOf(latitude));
        args.put("longitude", String.valueOf(longitude));
        args.put("floor", String.valueOf(floorId));
        // The accuracy keeps float text, so 4.5f becomes "4.5"; the latitude and longitude use
        // double text.
        args.put("accuracy", String.valueOf(accuracyInMeters));
        rulesEngine.send(new Event(EventName.EVENT_GPS_LOCATION_CHANGED, args));
    }
}
