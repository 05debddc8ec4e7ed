/*
 * Immutable value holding a contribution's id, URI, MIME type, note and creation date. It is
 * assembled through the nested Builder, as CursorToContributionConverter does when mapping
 * database rows.
 */
package io.calvaza.android.continuum.models;

public class Contribution {

    private final String id;
    private final String uri;
    private final String mimeType;
    private final String note;
    private final Long creationDate;

    /**
     * Reads the builder once, so builder changes after build() do not affect this instance.
     */
    public Contribution(Builder builder) {
        this.id = builder.id;
        this.uri = builder.uri;
        this.mimeType = builder.mimeType;
        this.note = builder.note;
        this.creationDate = builder.creationDate;
    }

    public String getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getNote() {
        return note;
    }

    /**
     * The date is a boxed Long, so callers must handle null when no date was set.
     */
    public Long getCreationDate() {
        return creationDate;
    }

    public static class Builder {

        /**
         * id, uri and mimeType start as empty strings rather than null, so a Contribution built
         * without them returns empty strings. note and creationDate have no default and stay null.
         * Passing null to a setter overrides a default.
         */
        private String id = "";
        private String uri = "";
        private String mimeType = "";
        private String note;
        private Long creationDate;

        public static Builder contribution() {
            return new Builder();
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder withMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder withNote(String note) {
            this.note = note;
            return this;
        }

        public Builder withCreationDate(Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Contribution build() {
            return new Contribution(this);
        }

    }

}
