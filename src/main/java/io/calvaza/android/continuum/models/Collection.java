/*
 * A local collection value built fluently: Builder.collection() starts an empty builder, each
 * with-method sets one field and returns the same builder for chaining, and build() copies the
 * current values into a new Collection. Fields never set stay null. One builder can be reused, and
 * later builds reflect later changes without altering collections already built.
 */
package io.calvaza.android.continuum.models;

/**
 * Immutable collection read from the device; values are fixed by the Builder at construction.
 */
public class Collection {

    private final String id;
    private final String name;
    private final String description;
    private final String tag;
    /**
     * A boxed Long, so an unset creation date stays null rather than becoming 0.
     */
    private final Long creationDate;

    /**
     * Copies the builder's values as they are at this moment, so the Collection does not follow
     * later changes to the builder.
     */
    public Collection(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.description = builder.description;
        this.tag = builder.tag;
        this.creationDate = builder.creationDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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

    /**
     * Holds values between the with-calls and build(); it is not shared, so each chain should
     * start from collection().
     */
    public static class Builder {
        private String id;
        private String name;
        private String description;
        private String tag;
        private Long creationDate;

        public static Builder collection() {
            return new Builder();
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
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

        public Collection build() {
            return new Collection(this);
        }
    }
}
