/*
 * An immutable POI summary built through its nested Builder and filled per row by the simple POI
 * converter. That converter reads the same id, parent flag and text columns as the Poi metadata
 * converter but drops tags, aspects and everything else.
 */
package io.calvaza.android.manager.tourdata.models.beans;

/**
 * The summary of a POI, without its assets and geodata.
 */
public class SimplePoi {

    /**
     * The row's pid; null when the column is missing or NULL.
     */
    private final String id;
    /**
     * True only when the row's hasParent column exists and is non-zero.
     */
    private final boolean hasParent;
    private final String title;
    private final String subject;
    private final String description;

    /**
     * No defaults are applied, so unset text fields stay null.
     */
    private SimplePoi(Builder builder) {
        id = builder.id;
        hasParent = builder.hasParent;
        title = builder.title;
        subject = builder.subject;
        description = builder.description;
    }

    public String getId() {
        return id;
    }

    public boolean hasParent() {
        return hasParent;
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

    /**
     * Each with-method overwrites one field and returns this builder. build may be called more
     * than once and gives a separate object each time.
     */
    public static class Builder {

        private String id;
        private boolean hasParent;
        private String title;
        private String subject;
        private String description;

        public static Builder simplePoi() {
            return new Builder();
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withHasParent(boolean hasParent) {
            this.hasParent = hasParent;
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

        public SimplePoi build() {
            return new SimplePoi(this);
        }
    }
}
