/*
 * Describes a point marker on the map: a string id, title and subtitle, latitude and longitude,
 * default and focused icons, and where the icon is anchored relative to the point. Instances come
 * from Builder.marker(id), then with-calls and build(). The Marker reads every builder field once,
 * so later builder calls do not change a built marker.
 */
package io.calvaza.android.map.models;

public class Marker {
    private final double latitude;
    private final double longitude;
    /**
     * id, title and subtitle are not final, but this class has no setters, so they are only set
     * from the builder.
     */
    private String id;
    private String title;
    private String subtitle;
    private final MarkerIcon defaultMarker;
    private final MarkerIcon focusedMarker;
    private final Offset offset;

    private Marker(Builder builder) {
        this.id = builder.id;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.defaultMarker = builder.defaultMarker;
        this.focusedMarker = builder.focusedMarker;
        this.offset = builder.offset;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public MarkerIcon getDefaultMarker() {
        return defaultMarker;
    }

    public MarkerIcon getFocusedMarker() {
        return focusedMarker;
    }

    public Offset getOffset() {
        return offset;
    }

    /**
     * Nine anchor positions for the icon relative to the marker's point.
     */
    public enum Offset {
        CENTER,
        BOTTOM_CENTER,
        TOP_CENTER,
        RIGHT_CENTER,
        LEFT_CENTER,
        UPPER_RIGHT_CORNER,
        LOWER_RIGHT_CORNER,
        UPPER_LEFT_CORNER,
        LOWER_LEFT_CORNER
    }

    public static class Builder {
        private final String id;
        private String title;
        private String subtitle;
        private double latitude;
        private double longitude;
        private MarkerIcon defaultMarker;
        private MarkerIcon focusedMarker;
        /**
         * Offset defaults to BOTTOM_CENTER. Latitude and longitude default to 0.0, and title,
         * subtitle and both icons default to null, when their with-methods are not called.
         */
        private Offset offset = Offset.BOTTOM_CENTER;

        /**
         * The id is the only value fixed at creation, through marker(id); nothing here checks it
         * for null or uniqueness.
         */
        private Builder(String id) {
            this.id = id;
        }

        public static Builder marker(String id) {
            return new Builder(id);
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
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

        public Builder withDefaultMarker(MarkerIcon defaultMarker) {
            this.defaultMarker = defaultMarker;
            return this;
        }

        public Builder withFocusedMarker(MarkerIcon focusedMarker) {
            this.focusedMarker = focusedMarker;
            return this;
        }

        public Builder withMarkerOffset(Offset offset) {
            this.offset = offset;
            return this;
        }

        /**
         * build can be called more than once; each call returns a new Marker with the builder's
         * current values.
         */
        public Marker build() {
            return new Marker(this);
        }
    }
}
