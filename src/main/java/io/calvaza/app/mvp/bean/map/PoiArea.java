/*
 * Describes an area around a point of interest: a poi id, a floor number, a latitude and longitude
 * centre and a radius, all final. build() passes the builder to the constructor, which copies each
 * value once.
 */
package io.calvaza.app.mvp.bean.map;

public class PoiArea {

    private final String poiId;
    private final int floor;
    private final double latitude;
    private final double longitude;
    private final double radius;

    public PoiArea(Builder builder) {
        poiId = builder.poiId;
        floor = builder.floor;
        latitude = builder.latitude;
        longitude = builder.longitude;
        radius = builder.radius;
    }

    public String getPoiId() {
        return poiId;
    }

    public int getFloor() {
        return floor;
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
         * Only poiId has an explicit default, the empty string; floor and the three doubles start
         * at Java's zero values, so an area built without them is on floor 0 at coordinates 0,0
         * with radius 0.
         */
        private String poiId = "";
        private int floor;
        private double latitude;
        private double longitude;
        private double radius;

        public static Builder poiArea() {
            return new Builder();
        }

        public Builder withPoiId(String poiId) {
            this.poiId = poiId;
            return this;
        }

        public Builder withFloor(int floor) {
            this.floor = floor;
            return this;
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

        public PoiArea build() {
            return new PoiArea(this);
        }
    }
}
