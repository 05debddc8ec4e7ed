/*
 * An immutable point of interest holding metadata, assets and geodata, built through its nested
 * Builder. The cursor converter fills only the metadata. poiFrom copies an existing Poi into a new
 * builder, so other parts can be added by replacing single fields. The constructor swaps each null
 * list for a fresh empty ArrayList, while the text fields and geolocation may stay null.
 */
package io.calvaza.android.manager.tourdata.models.beans;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

import java.util.ArrayList;
import java.util.List;

/**
 * A point of interest. The list getters never return null.
 */
public class Poi {

    private final String poiId;
    /**
     * Not set by the POI metadata converter, so a Poi built from a row has depth 0 unless
     * withDepth is called.
     */
    private final int depth;
    private final String title;
    private final String subject;
    private final String description;
    private final List<String> tags;
    private final List<String> aspects;
    private final List<Asset> assets;
    private final Geolocation geolocation;
    private final List<GeoArea> geoAreas;
    /**
     * From the row's hasParent column; false when the column is absent or 0.
     */
    private final boolean hasParent;

    private Poi(Builder builder) {
        poiId = builder.poiId;
        depth = builder.depth;
        title = builder.title;
        subject = builder.subject;
        description = builder.description;
        // Lists are stored as given, not copied, so a list passed to the builder stays shared with
        // the Poi and with any builder made by poiFrom. A list from CursorColumns.list may be a
        // fixed-size Arrays.asList view.
        tags = nonNull(builder.tags);
        aspects = nonNull(builder.aspects);
        assets = nonNull(builder.assets);
        geolocation = builder.geolocation;
        geoAreas = nonNull(builder.geoAreas);
        hasParent = builder.hasParent;
    }

    /**
     * Used on every list field. For example, a builder with no withTags call gives getTags() an
     * empty list, not null.
     */
    private static <E> List<E> nonNull(List<E> list) {
        return list == null ? new ArrayList<E>() : list;
    }

    public String getPoiId() {
        return poiId;
    }

    public int getDepth() {
        return depth;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<String> getAspects() {
        return aspects;
    }

    public List<Asset> getAssets() {
        return assets;
    }

    public Geolocation getGeolocation() {
        return geolocation;
    }

    public List<GeoArea> getGeoAreas() {
        return geoAreas;
    }

    public boolean hasParent() {
        return hasParent;
    }

    public static class Builder {

        private String poiId;
        private int depth;
        private String title;
        private String subject;
        private String description;
        private List<String> tags;
        private List<String> aspects;
        private List<Asset> assets;
        private Geolocation geolocation;
        private List<GeoArea> geoAreas;
        private boolean hasParent;

        public static Builder poi() {
            return new Builder();
        }

        /**
         * A builder holding every value of the given POI.
         */
        public static Builder poiFrom(Poi poi) {
            // The copied lists are the same, already non-null objects as the source Poi's, so the
            // new Poi shares them. Any setter called afterwards overwrites its field before build.
            return poi().withId(poi.poiId).withDepth(poi.depth).withTitle(poi.title).withSubject(poi.subject)
                    .withDescription(poi.description).withTags(poi.tags).withAspects(poi.aspects).withAssets(poi.assets)
                    .withGeolocation(poi.geolocation).withGeoAreas(poi.geoAreas).withHasParent(poi.hasParent);
        }

        public Builder withId(String poiId) {
            this.poiId = poiId;
            return this;
        }

        public Builder withDepth(int depth) {
            this.depth = depth;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder withAspects(List<String> aspects) {
            this.aspects = aspects;
            return this;
        }

        /**
         * Left null by the metadata converter; set it, for example after poiFrom, to attach
         * assets.
         */
        public Builder withAssets(List<Asset> assets) {
            this.assets = assets;
            return this;
        }

        public Builder withGeolocation(Geolocation geolocation) {
            this.geolocation = geolocation;
            return this;
        }

        public Builder withGeoAreas(List<GeoArea> geoAreas) {
            this.geoAreas = geoAreas;
            return this;
        }

        public Builder withHasParent(boolean hasParent) {
            this.hasParent = hasParent;
            return this;
        }

        /**
         * Each call returns a new Poi from the current builder fields and applies the empty-list
         * defaults.
         */
        public Poi build() {
            return new Poi(this);
        }
    }
}
