/*
 * Immutable circular area tied to a marker id and built through its nested builder. area(markerId)
 * fixes the id, the with methods set the centre and radius, and build copies those values into a
 * new Area.
 */
package io.calvaza.android.geolocation.gps.location;

/**
 * A circle around a point, in metres, that belongs to a marker.
 */
public class Area {

    private final String markerId;
    private final double latitude;
    private final double longitude;
    private final double radius;

    /**
     * Copies the builder's values, so changing the builder afterwards leaves this Area unchanged.
     */
    public Area(Builder builder) {
        markerId = builder.markerId;
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
    }

    public String getMarkerId() {
        return markerId;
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

    public static class Builder {

        /**
         * The marker id is set once by area(). Latitude, longitude and radius stay 0 unless a with
         * method sets them, so a forgotten radius gives an area of radius 0.
         */
        private final String markerId;
        private double latitude;
        private double longitude;
        private double radius;

        private Builder(String markerId) {
            this.markerId = markerId;
        }

        public static Builder area(String markerId) {
            return new Builder(markerId);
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

        public Area build() {
            return new Area(this);
        }
    }
}
