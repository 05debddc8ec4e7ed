/*
 * Holds the two marker image addresses and the coordinates for one point of interest on a map,
 * keyed by a main node id. Items come only from Builder.poiMapItem() and build(), which hands the
 * builder to the private constructor.
 */
package io.calvaza.app.mvp.bean.map;

/**
 * Bean which holds icon representing a poi on a map and the poi's coordinates
 */
public class PoiMapItem {

    private final String mainNodeId;

    private final String defaultMarkerUri;

    private final String focusedMarkerUri;

    private final double latitude;

    private final double longitude;

    /**
     * The constructor is private, so the builder is the only way to create an item; values are
     * read once, so reusing the builder afterwards leaves this item unchanged.
     */
    private PoiMapItem(Builder builder) {
        this.mainNodeId = builder.mainNodeId;
        this.defaultMarkerUri = builder.defaultMarkerUri;
        this.focusedMarkerUri = builder.focusedMarkerUri;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
    }

    public String getDefaultMarkerUri() {
        return defaultMarkerUri;
    }

    public String getFocusedMarkerUri() {
        return focusedMarkerUri;
    }

    public String getMainNodeId() {
        return mainNodeId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static class Builder {

        /**
         * mainNodeId defaults to the empty string, both marker uris stay null and both coordinates
         * stay 0.0 unless their setters are called, so an item built without coordinates lands at
         * latitude 0, longitude 0.
         */
        private String mainNodeId = "";
        private String defaultMarkerUri;
        private String focusedMarkerUri;
        private double latitude;
        private double longitude;

        public static Builder poiMapItem() {
            return new Builder();
        }

        public Builder withMainNodeId(String mainNodeId) {
            this.mainNodeId = mainNodeId;
            return this;
        }

        public Builder withDefaultMarkerUri(String defaultMarkerUri) {
            this.defaultMarkerUri = defaultMarkerUri;
            return this;

        }
        public Builder withFocusedMarkerUri(String focusedMarkerUri) {
            this.focusedMarkerUri = focusedMarkerUri;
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

        public PoiMapItem build() {
            return new PoiMapItem(this);
        }
    }
}
