/*
 * An immutable circle built through its nested Builder, which copies latitude, longitude and
 * radius into final fields. The geodata converter creates one for each row that has a radius.
 */
package io.calvaza.android.manager.tourdata.models.beans;

/**
 * A circle: its centre and its radius in metres.
 */
public class GeoArea {

    private final double latitude;
    private final double longitude;
    private final double radius;

    private GeoArea(Builder builder) {
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getRadius() {
        return radius;
    }

    /**
     * Unset fields stay 0.0, so a builder without withRadius builds a zero-radius circle at 0,0
     * rather than failing.
     */
    public static class Builder {

        private double latitude;
        private double longitude;
        private double radius;

        public static Builder geoArea() {
            return new Builder();
        }

        public Builder withLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder withLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder withRadius(double radius) {
            this.radius = radius;
            return this;
        }

        /**
         * Each call builds a new GeoArea from the builder's current values, so the builder can be
         * reused.
         */
        public GeoArea build() {
            return new GeoArea(this);
        }
    }
}
