/*
 * Immutable list row for a point of interest, holding id, title, subject and image URL. It is
 * filled through the nested builder; fields never set stay null, and build() checks nothing.
 */
package io.calvaza.app.mvp.bean;

public class PoiListItem {

    private final String id;
    private final String title;
    private final String subject;
    private final String imageUrl;

    /**
     * Private, so objects come only from the builder, whose values are read once here.
     */
    private PoiListItem(final Builder builder) {
        this.id = builder.id;
        this.title = builder.title;
        this.subject = builder.subject;
        this.imageUrl = builder.imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public static class Builder {

        private String id;
        private String title;
        private String subject;
        private String imageUrl;

        /**
         * Used as Builder.poiListItem().withId(id).withTitle(title).build().
         */
        public static Builder poiListItem() {
            return new Builder();
        }

        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder withSubject(final String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withImageUrl(final String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * A new item on each call, copying the builder's current values.
         */
        public PoiListItem build() {
            return new PoiListItem(this);
        }
    }
}
