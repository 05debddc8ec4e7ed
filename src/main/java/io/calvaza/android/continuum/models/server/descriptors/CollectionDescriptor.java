/*
 * The input for creating a collection, built the same way as Collection: collectionDescriptor()
 * gives an empty builder, the with-methods set title, description, tag and creation date, and
 * build() copies them. DownloadingCollectionsSynchronizer fills it from a server collection and
 * maps the server name to the title.
 */
package io.calvaza.android.continuum.models.server.descriptors;

/**
 * Describes a collection to create in the repository. Unset values stay null; a null creation
 * date lets the repository take the current time.
 */
public class CollectionDescriptor {

    private final String title;
    private final String description;
    private final String tag;
    /**
     * A boxed Long, so that a missing date can be told apart from 0.
     */
    private final Long creationDate;

    /**
     * Values are copied at build time, so changing the builder afterwards leaves this descriptor
     * as it is.
     */
    public CollectionDescriptor(Builder builder) {
        this.title = builder.title;
        this.description = builder.description;
        this.tag = builder.tag;
        this.creationDate = builder.creationDate;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTag() {
        return tag;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public static class Builder {
        private String title;
        private String description;
        private String tag;
        private Long creationDate;

        public static Builder collectionDescriptor() {
            return new Builder();
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder withCreationDate(Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        /**
         * Each call makes a new descriptor from the builder's current values.
         */
        public CollectionDescriptor build() {
            return new CollectionDescriptor(this);
        }
    }
}
