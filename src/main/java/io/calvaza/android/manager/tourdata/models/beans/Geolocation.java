/*
 * An immutable map point built through its nested Builder. The geodata converter sets ONLINE with
 * no asset id when the map is gmap or absent, and otherwise MBTILES with the map value as the
 * asset id.
 */
package io.calvaza.android.manager.tourdata.models.beans;

/**
 * A point; for the MBTILES type, assetId names the map asset.
 */
public class Geolocation {

    private final GeolocationType type;
    private final double latitude;
    private final double longitude;
    /**
     * Null for ONLINE points as the geodata converter builds them. The Builder itself does not
     * check that type and assetId agree.
     */
    private final String assetId;

    private Geolocation(Builder builder) {
        type = builder.type;
        latitude = builder.latitude;
        longitude = builder.longitude;
        assetId = builder.assetId;
    }

    public GeolocationType getType() {
        return type;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAssetId() {
        return assetId;
    }

    /**
     * type defaults to null, and the coordinates to 0.0, when their setters are not called.
     */
    public static class Builder {

        private GeolocationType type;
        private double latitude;
        private double longitude;
        private String assetId;

        public static Builder geolocation() {
            return new Builder();
        }

        public Builder withType(GeolocationType type) {
            this.type = type;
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

        public Builder withAssetId(String assetId) {
            this.assetId = assetId;
            return this;
        }

        /**
         * Copies the builder's values into final fields, so later builder changes do not affect
         * the built point.
         */
        public Geolocation build() {
            return new Geolocation(this);
        }
    }
}
