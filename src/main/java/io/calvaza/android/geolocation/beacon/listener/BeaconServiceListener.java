/*
 * Receives each collection of beacons the beacon service discovers.
 */
package io.calvaza.android.geolocation.beacon.listener;

import org.altbeacon.beacon.Beacon;

import java.util.Collection;

public interface BeaconServiceListener {

    void onBeaconsDiscovered(Collection<Beacon> beacons);
}
