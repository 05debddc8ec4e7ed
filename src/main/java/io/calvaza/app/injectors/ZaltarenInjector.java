package io.calvaza.app.injectors;

import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.location.LocationRequest;

import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;

public class ZaltarenInjector {

    /**
     * The building's ground floor, which ZaltarenGpsService maps to floor 0.
     */
    private static final String FLOOR_IDENTIFIER = "46229";

    private static LocationManager zaltarenLocationManager;

    public static LocationRequest zaltarenLocationRequest() {
        return new LocationRequest.Builder().interval(1000).build();
    }

    /**
     * One manager for the process, so pausing and resuming reach the same subscriptions.
     */
    public static LocationManager zaltarenLocationManager() {
        if (zaltarenLocationManager == null) {
            zaltarenLocationManager = new LocationManager(applicationContext(), "calvaza", FLOOR_IDENTIFIER);
        }
        return zaltarenLocationManager;
    }
}
