/* Stand-in for the Zaltaren indoor-positioning SDK (not served by any registry): */
package es.zaltaren.sdk.model.location;

import es.zaltaren.sdk.model.cartography.Point;

/**
 * Shares its builder, so builder calls after build() alter the location, and a Builder copied from
 * a location shares its rotation-matrix array. Quality and bearing quality start LOW; bearing,
 * pitch, roll and the matrix are stored but have no getters.
 */
public class Location {

    public enum Quality { LOW, HIGH }

    private final Builder builder;

    private Location(Builder builder) {
        this.builder = builder;
    }

    public String getBuildingIdentifier() {
        return builder.position.getBuildingIdentifier();
    }

    public String getFloorIdentifier() {
        return builder.position.getFloorIdentifier();
    }

    public Coordinate getCoordinate() {
        return builder.position.getCoordinate();
    }

    public float getAccuracy() {
        return builder.accuracy;
    }

    public Quality getQuality() {
        return builder.quality;
    }

    public Quality getBearingQuality() {
        return builder.bearingQuality;
    }

    @Override
    public String toString() {
        return "Location{building=" + getBuildingIdentifier() + ", floor=" + getFloorIdentifier() + ", latitude="
                + getCoordinate().getLatitude() + ", longitude=" + getCoordinate().getLongitude() + ", accuracy=" + builder.accuracy + "}";
    }

    public static class Builder {
        private Point position;
        private float accuracy;
        private Quality quality = Quality.LOW;
        private Angle bearing;
        private Angle cartesianBearing;
        private Quality bearingQuality = Quality.LOW;
        private Angle pitch;
        private Angle roll;
        private float[] rotationMatrix;

        public Builder(Point position) {
            this.position = position;
        }

        public Builder(Location location) {
            Builder other = location.builder;
            position = other.position;
            accuracy = other.accuracy;
            quality = other.quality;
            bearing = other.bearing;
            cartesianBearing = other.cartesianBearing;
            bearingQuality = other.bearingQuality;
            pitch = other.pitch;
            roll = other.roll;
            rotationMatrix = other.rotationMatrix;
        }

        public Builder position(Point position) {
            this.position = position;
            return this;
        }

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder quality(Quality quality) {
            this.quality = quality;
            return this;
        }

        public Builder cartesianBearing(Angle bearing, Angle cartesianBearing, Quality bearingQuality) {
            this.bearing = bearing;
            this.cartesianBearing = cartesianBearing;
            this.bearingQuality = bearingQuality;
            return this;
        }

        public Builder pitch(Angle pitch) {
            this.pitch = pitch;
            return this;
        }

        public Builder roll(Angle roll) {
            this.roll = roll;
            return this;
        }

        public Builder rotationMatrix(float[] rotationMatrix) {
            this.rotationMatrix = rotationMatrix;
            return this;
        }

        public Location build() {
            return new Location(this);
        }
    }
}
