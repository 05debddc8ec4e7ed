/*
 * Gives ZaltarenGpsService the no-argument constructor Android needs to instantiate a service,
 * filling its four dependencies from the static injectors.
 */
package io.calvaza.app.system.zaltaren;

import io.calvaza.app.injectors.ZaltarenInjector;
import io.calvaza.app.injectors.services.GpsServiceInjector;

public class DefaultZaltarenGpsService extends ZaltarenGpsService {

    public DefaultZaltarenGpsService() {
        super(GpsServiceInjector.gpsServiceListener(),
                GpsServiceInjector.locationComparator(),
                ZaltarenInjector.zaltarenLocationRequest(),
                ZaltarenInjector.zaltarenLocationManager());
    }
}
