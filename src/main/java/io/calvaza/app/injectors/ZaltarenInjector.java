package io.calvaza.app.injectors;

import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.location.LocationRequest;

import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;

public class ZaltarenInjector {

    /**
     * The building's ground floor, which ZaltarenGpsService maps to floor 0.
     */
    private static final String FLOOR_IDENTIFIER = "46229";

    public static LocationRequest zaltarenLocationRequest() {
        return new LocationRequest.Builder().interval(1000).build();
    }

    /**
     * A new manager on each call: the GPS service keeps the one it is built with.
     */
    public static LocationManager zaltarenLocationManager() {
        return new LocationManager(applicationContext(), "calvaza", FLOOR_IDENTIFIER);
    }
}
