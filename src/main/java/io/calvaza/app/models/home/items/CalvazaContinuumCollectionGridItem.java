/*
 * Describes a home grid tile for a continuum collection, always typed CONTINUUM_COLLECTION, with
 * title, image, panel styling and a node count. Values are gathered in the nested Builder, which
 * starts from the collection id, and build() copies them into final fields, so an item cannot
 * change once made.
 */
package io.calvaza.app.models.home.items;

import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.views.home.HomeItemType;

public class CalvazaContinuumCollectionGridItem extends CalvazaGridItem {

    private final String collectionId;
    private final String imagePath;
    private final CharSequence title;
    private final PanelPosition panelPosition;
    private final int panelColor;
    private final int nodeCount;

    /**
     * Reads the builder's fields directly, so any value never set keeps its builder default. For
     * example, a builder given only an id yields a 1x1 tile with PanelPosition.NONE, node count 0,
     * panel color 0, and null title and image.
     */
    public CalvazaContinuumCollectionGridItem(Builder builder) {
        super(builder.columnSpan, builder.rowSpan, HomeItemType.CONTINUUM_COLLECTION);
        this.collectionId = builder.collectionId;
        this.imagePath = builder.imagePath;
        this.title = builder.title;
        this.panelPosition = builder.panelPosition;
        this.panelColor = builder.panelColor;
        this.nodeCount = builder.nodeCount;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getPanelColor() {
        return panelColor;
    }

    public String getImagePath() {
        return imagePath;
    }

    public PanelPosition getPanelPosition() {
        return panelPosition;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    /**
     * Stays mutable after building: each build() call makes a new item from the current values, so
     * one builder can produce several items, and later setter calls do not change items already
     * built.
     */
    public static class Builder {
        private final String collectionId;
        /**
         * Spans default to 1 and are never checked, so zero or negative values pass through to the
         * item unchanged.
         */
        private int columnSpan = 1;
        private int rowSpan = 1;
        private CharSequence title;
        private String imagePath;
        private PanelPosition panelPosition = PanelPosition.NONE;
        private int panelColor;
        private int nodeCount = 0;

        public Builder(String collectionId) {
            this.collectionId = collectionId;
        }

        public static Builder continuumCollectionGridItem(String collectionId) {
            return new Builder(collectionId);
        }

        public Builder withColumnSpan(int span) {
            this.columnSpan = span;
            return this;
        }

        public Builder withRowSpan(int span) {
            this.rowSpan = span;
            return this;
        }

        public Builder withTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder withPanelPosition(PanelPosition position) {
            this.panelPosition = position;
            return this;
        }

        public Builder withPanelColor(int color) {
            this.panelColor = color;
            return this;
        }

        public Builder withImage(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder withNodeCount(int nodeCount) {
            this.nodeCount = nodeCount;
            return this;
        }

        public CalvazaContinuumCollectionGridItem build() {
            return new CalvazaContinuumCollectionGridItem(this);
        }
    }
}
