/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;

public class MotionDefaults {

    public static LocationRequest.MotionMode defaultMotionMode = LocationRequest.MotionMode.WALK;
    public static boolean barometerEnabled = false;
}
