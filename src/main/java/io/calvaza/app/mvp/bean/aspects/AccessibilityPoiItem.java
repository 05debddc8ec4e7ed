/*
 * Pairs a related point-of-interest entry with the id of a targeted node. Values are collected on
 * the nested Builder and copied into final fields when build() passes that builder to the
 * constructor.
 */
package io.calvaza.app.mvp.bean.aspects;

public class AccessibilityPoiItem {
    private final RelatedPoiItem relatedPoiItem;
    private final String targetedNodeId;

    public AccessibilityPoiItem(Builder builder) {
        relatedPoiItem = builder.relatedPoiItem;
        targetedNodeId = builder.targetedNodeId;
    }

    public RelatedPoiItem getRelatedPoiItem() {
        return relatedPoiItem;
    }

    public String getTargetedNodeId() {
        return targetedNodeId;
    }

    /**
     * Neither field has a default, so anything not set through a with-method stays null in the
     * built item.
     */
    public static class Builder {

        private RelatedPoiItem relatedPoiItem;
        private String targetedNodeId;

        public static Builder accessibilityPoiItem() {
            return new Builder();
        }

        public Builder withRelatedPoiItem(RelatedPoiItem relatedPoiItem) {
            this.relatedPoiItem = relatedPoiItem;
            return this;
        }

        public Builder withTargetedNodeId(String targetedNodeId) {
            this.targetedNodeId = targetedNodeId;
            return this;
        }

        public AccessibilityPoiItem build() {
            return new AccessibilityPoiItem(this);
        }
    }
}
