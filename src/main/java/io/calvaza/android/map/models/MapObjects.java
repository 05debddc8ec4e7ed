/*
 * Holds the markers and KML URI strings to place on a map, assembled through the nested Builder.
 * The lists are handed over by reference, not copied.
 */
package io.calvaza.android.map.models;

import java.util.Collections;
import java.util.List;

public class MapObjects {

    private final List<Marker> markers;
    private final List<String> kmlUris;

    public MapObjects(Builder builder) {
        this.markers = builder.markers;
        this.kmlUris = builder.kmlUris;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<String> getKmlUris() {
        return kmlUris;
    }

    public static class Builder {
        /**
         * Both lists default to immutable empty lists, so skipping a with-call yields an empty
         * list rather than null. Passing null to a with-method replaces that default with null.
         */
        private List<Marker> markers = Collections.emptyList();
        private List<String> kmlUris = Collections.emptyList();

        public static Builder mapObjects() {
            return new Builder();
        }

        public Builder withMarkers(List<Marker> markers) {
            this.markers = markers;
            return this;
        }

        public Builder withKmlUris(List<String> kmlUris) {
            this.kmlUris = kmlUris;
            return this;
        }

        public MapObjects build() {
            return new MapObjects(this);
        }
    }
}
