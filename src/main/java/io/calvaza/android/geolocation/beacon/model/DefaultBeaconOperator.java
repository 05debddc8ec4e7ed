/*
 * Matches a ranged beacon from the scanning library against a stored Beacon by distance, and
 * builds an identifier string from the ranged beacon's second and third ids.
 */
package io.calvaza.android.geolocation.beacon.model;

import io.calvaza.android.common.Converter;

public class DefaultBeaconOperator implements BeaconOperator {

    private final Converter<org.altbeacon.beacon.Beacon, Double> beaconToAccuracyConverter;

    public DefaultBeaconOperator(Converter<org.altbeacon.beacon.Beacon, Double> beaconToAccuracyConverter) {
        this.beaconToAccuracyConverter = beaconToAccuracyConverter;
    }

    @Override
    public boolean isIn(org.altbeacon.beacon.Beacon actualBeacon, Beacon targetedBeacon) {
        if (targetedBeacon == null) {
            return false;
        }
        // The comparison is strict: a converted accuracy of 1.5 with radius 2.0 is inside, 2.0
        // with radius 2.0 is not, and a radius left at 0.0 rejects every non-negative accuracy.
        return beaconToAccuracyConverter.convert(actualBeacon) < targetedBeacon.getRadius();
    }

    @Override
    public String extractId(org.altbeacon.beacon.Beacon beacon) {
        // The two ids are joined with no separator, for example "100" and "7" give "1007".
        return beacon.getId2().toString() + beacon.getId3().toString();
    }
}
