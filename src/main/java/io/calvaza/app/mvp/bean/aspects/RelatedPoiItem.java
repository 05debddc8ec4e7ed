/*
 * Describes a link to another point of interest: its id, the kind of relation, an aspect and a
 * title. The nested Builder collects these through chained with-methods, and build() copies them
 * into the final fields.
 */
package io.calvaza.app.mvp.bean.aspects;

import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.RelationType;

public class RelatedPoiItem {
    private final String poiId;
    private final RelationType type;
    private final Aspect aspect;
    private final String title;

    public RelatedPoiItem(Builder builder) {
        poiId = builder.poiId;
        type = builder.type;
        aspect = builder.aspect;
        title = builder.title;
    }

    public String getPoiId() {
        return poiId;
    }

    public RelationType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public Aspect getAspect() {
        return aspect;
    }

    public static class Builder {
        /**
         * Id and title default to empty strings, while type and aspect have no default, so getType
         * and getAspect return null unless set.
         */
        private String poiId = "";
        private String title = "";
        private RelationType type;
        private Aspect aspect;

        public static Builder relatedPoiItem() {
            return new Builder();
        }

        public Builder withPoiId(String poiId) {
            this.poiId = poiId;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withType(RelationType type) {
            this.type = type;
            return this;
        }

        public Builder withAspect(Aspect aspect) {
            this.aspect = aspect;
            return this;
        }

        public RelatedPoiItem build() {
            return new RelatedPoiItem(this);
        }
    }
}
