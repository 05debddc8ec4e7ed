/*
 * Holds the targeted beacons, set or cleared as a whole, and looks them up by beacon identifier or
 * lists their marker ids.
 */
package io.calvaza.android.geolocation.beacon.repository;

import io.calvaza.android.geolocation.beacon.model.Beacon;

import java.util.List;

public interface BeaconRepository {

    void setTargetedBeacons(List<Beacon> beacons);

    List<String> getTargetedMarkerIds();

    List<Beacon> getTargetedBeaconFor(String beaconIdentifier);

    void clearTargetedBeacons();
}
