/*
 * Describes one map with its point-of-interest items: a name, a floor, a MapType, a uri, an asset
 * id and a list of PoiMapItem entries. The private constructor leaves Builder.build() as the only
 * way in, and the built map copies the entries of whatever list the builder holds at that moment.
 */
package io.calvaza.app.mvp.bean.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean which holds information for a Poi map
 */
public class PoiMap {

    private final String name;
    /**
     * The constructor fills this separate ArrayList with addAll, so later builder changes do not
     * reach it; getMapItems returns the list itself, so callers can still change its contents.
     */
    private final List<PoiMapItem> mapItems = new ArrayList<>();

    private final MapType type;
    private final String uri;
    private final String assetId;
    private final int floor;

    private PoiMap(Builder builder) {
        this.name = builder.name;
        this.type = builder.type;
        this.uri = builder.uri;
        this.assetId = builder.assetId;
        this.floor = builder.floor;
        this.mapItems.addAll(builder.poiMapItems);
    }

    public int getFloor() {
        return floor;
    }

    public String getName() {
        return name;
    }

    public List<PoiMapItem> getMapItems() {
        return mapItems;
    }

    public MapType getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public String getAssetId() {
        return assetId;
    }

    public static class Builder {

        private String name = "";
        private int floor;
        /**
         * Type defaults to MAP_ONLINE; uri and assetId stay null unless set.
         */
        private MapType type = MapType.MAP_ONLINE;
        private String uri;
        private String assetId;
        private List<PoiMapItem> poiMapItems = new ArrayList<>();

        public static Builder poiMap() {
            return new Builder();
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withFloor(int floor) {
            this.floor = floor;
            return this;
        }

        public Builder withType(MapType type) {
            this.type = type;
            return this;
        }

        public Builder withUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder withAssetId(String assetId) {
            this.assetId = assetId;
            return this;
        }

        /**
         * Replaces the builder's list instead of adding to it, so items added before are dropped
         * and later single-item calls add into the caller's list: adding a, then passing a list
         * holding b and c, then adding d, builds b, c, d.
         */
        public Builder withPoiMapItem(List<PoiMapItem> poiMapItems) {
            this.poiMapItems = poiMapItems;
            return this;
        }

        public Builder withPoiMapItem(PoiMapItem item) {
            this.poiMapItems.add(item);
            return this;
        }

        public PoiMap build() {
            return new PoiMap(this);
        }
    }
}
