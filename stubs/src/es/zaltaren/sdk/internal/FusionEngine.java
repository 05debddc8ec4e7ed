/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
/* holds the last fused location and hands each published one to the listener. */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.model.location.Location;

public class FusionEngine {

    public boolean active;
    public boolean bearingReliable;
    public Location lastLocation;
    public CoordinateConverter coordinateConverter;
    public PedometerListener pedometerListener;
    public LocationListener listener;

    public void publishLocation(Location location) {
        lastLocation = location;
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
