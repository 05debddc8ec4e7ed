/*
 * Matches detected AltBeacon beacons against targeted beacon models and extracts an identifier
 * string from a beacon.
 */
package io.calvaza.android.geolocation.beacon.model;

public interface BeaconOperator {

    boolean isIn(org.altbeacon.beacon.Beacon actualBeacon, Beacon targetedBeacon);

    String extractId(org.altbeacon.beacon.Beacon beacon);
}
