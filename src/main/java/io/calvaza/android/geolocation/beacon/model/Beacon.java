/*
 * Immutable description of a targeted beacon: a marker id, a beacon id and a radius. It is built
 * through the nested Builder, which requires the marker id up front and lets the beacon id and
 * radius be set by chained calls.
 */
package io.calvaza.android.geolocation.beacon.model;

public class Beacon {

    private final String markerId;
    private final String beaconId;
    private final double radius;

    /**
     * Copies the builder's values as they are; a builder with nothing set gives a null beaconId
     * and a radius of 0.0.
     */
    public Beacon(Builder builder) {
        markerId = builder.markerId;
        beaconId = builder.beaconId;
        radius = builder.radius;
    }

    public String getMarkerId() {
        return markerId;
    }

    public String getBeaconId() {
        return beaconId;
    }

    public double getRadius() {
        return radius;
    }

    public static class Builder {

        private final String markerId;
        private String beaconId;
        private double radius;

        private Builder(String markerId) {
            this.markerId = markerId;
        }

        /**
         * The Builder constructor is private, so this factory is the only way to get a builder and
         * the marker id is always supplied.
         */
        public static Builder beacon(String markerId) {
            return new Builder(markerId);
        }

        public Builder withBeaconId(String beaconId) {
            this.beaconId = beaconId;
            return this;
        }

        /**
         * Radius is later compared with the converted accuracy in DefaultBeaconOperator.isIn, so
         * it should be in the same unit as that value.
         */
        public Builder withRadius(double radius) {
            this.radius = radius;
            return this;
        }

        public Beacon build() {
            return new Beacon(this);
        }
    }

}
