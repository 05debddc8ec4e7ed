/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.v1.nat.NativePedometer;

public class PedometerListener implements NativePedometer.PoseListener {

    public long lastPoseTimestamp;
    public LocationListener callback;
    public FusionEngine fusionEngine;
    public NativePedometer nativePedometer;
}
