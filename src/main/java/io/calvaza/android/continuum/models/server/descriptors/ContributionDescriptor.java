/*
 * Immutable request value for adding a contribution to a collection. It carries a local path, a
 * remote URL, a MIME type, a creation date and a note. Both bridges build one from a File through
 * the nested Builder and hand it to the repository's contributeToCollection.
 */
package io.calvaza.android.continuum.models.server.descriptors;

public class ContributionDescriptor {

    private final String localPath;
    private final String remoteUrl;
    private final String mimeType;
    private final Long creationDate;
    private final String note;

    /**
     * Each field is a plain copy from the builder, so the order of these assignments does not
     * matter.
     */
    public ContributionDescriptor(Builder builder) {
        this.localPath = builder.localPath;
        this.remoteUrl = builder.remoteUrl;
        this.creationDate = builder.creationDate;
        this.note = builder.note;
        this.mimeType = builder.mimeType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /**
     * The date is a boxed Long, so an unset date is null.
     */
    public Long getCreationDate() {
        return creationDate;
    }

    public String getNote() {
        return note;
    }

    public String getMimeType() {
        return mimeType;
    }

    public static class Builder {

        /**
         * localPath, remoteUrl, creationDate and note default to null. The bridges set only
         * localPath, mimeType and note, so remoteUrl and creationDate stay null in the descriptors
         * they build.
         */
        private String localPath;
        private String remoteUrl;
        private Long creationDate;
        private String note;
        private String mimeType = "*/*";

        public static Builder contributionDescriptor() {
            return new Builder();
        }

        public Builder withLocalPath(String localPath) {
            this.localPath = localPath;
            return this;
        }

        public Builder withRemoteUrl(String remoteUrl) {
            this.remoteUrl = remoteUrl;
            return this;
        }

        public Builder withCreationDate(Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withNote(String note) {
            this.note = note;
            return this;
        }

        public Builder withMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public ContributionDescriptor build() {
            return new ContributionDescriptor(this);
        }

    }

}
