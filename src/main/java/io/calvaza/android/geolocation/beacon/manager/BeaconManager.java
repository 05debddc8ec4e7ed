/*
 * Wraps the application-wide AltBeacon manager so callers set a single ranging listener and start
 * or stop ranging for a region.
 */
package io.calvaza.android.geolocation.beacon.manager;

import android.content.Context;

import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Ranges beacons through the AltBeacon library, handing each result to one ranging listener.
 */
public class BeaconManager {

    private final org.altbeacon.beacon.BeaconManager beaconManager;

    public BeaconManager(Context context) {
        this.beaconManager = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(context);
    }

    public void setRangingListener(RangeNotifier rangeNotifier) {
        // Removing every notifier first leaves exactly one listener. Calling this again replaces
        // the listener instead of adding a second one, which would receive every result twice.
        beaconManager.removeAllRangeNotifiers();
        beaconManager.addRangeNotifier(rangeNotifier);
    }

    public void startRanging(Region region) {
        beaconManager.startRangingBeacons(region);
    }

    public void stopRanging(Region region) {
        beaconManager.stopRangingBeacons(region);
    }
}
