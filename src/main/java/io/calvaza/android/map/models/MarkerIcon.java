/*
 * Holds an icon's image URI string and a scale factor, built through Builder.markerIcon() and its
 * with-methods.
 */
package io.calvaza.android.map.models;

public class MarkerIcon {
    private final String uri;
    private final float scale;

    public MarkerIcon(Builder builder) {
        this.uri = builder.uri;
        this.scale = builder.scale;
    }

    public String getUri() {
        return uri;
    }

    public float getScale() {
        return scale;
    }

    public static class Builder {
        private String uri;
        /**
         * Scale defaults to 1 and, unlike uri, is a public field, so it can also be set directly
         * on the builder. uri stays null until withUri is called.
         */
        public float scale = 1;

        public static Builder markerIcon() {
            return new Builder();
        }

        public Builder withUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder withScale(float scale) {
            this.scale = scale;
            return this;
        }

        public MarkerIcon build() {
            return new MarkerIcon(this);
        }
    }
}
