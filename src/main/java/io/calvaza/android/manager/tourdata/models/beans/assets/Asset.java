/*
 * Immutable asset record (id, usage, title, subject, description, one original file and a list of
 * transformed files) that can only be created through its nested fluent Builder. Each with-method
 * stores one value and returns the same builder so calls chain, and build passes the builder to
 * the private constructor, which copies the current values. The transformed-file list is not
 * copied: the built Asset holds the very list instance the builder holds.
 */
package io.calvaza.android.manager.tourdata.models.beans.assets;

import java.util.ArrayList;
import java.util.List;

public class Asset {

    private final String assetId;
    private final String usage;
    private final String title;
    private final String subject;
    private final String description;

    private final AssetFile originalFile;
    private final List<AssetFile> transformedFiles;

    private Asset(final Builder builder) {
        this.assetId = builder.assetId;
        this.usage = builder.usage;
        this.title = builder.title;
        this.subject = builder.subject;
        this.description = builder.description;
        this.originalFile = builder.originalFile;
        // The builder's list instance is shared, so a withTransformedFiles(AssetFile) call on the
        // same builder after build also changes this asset's list.
        this.transformedFiles = builder.transformedFiles;
    }

    public String getAssetId() {
        return this.assetId;
    }

    public String getUsage() {
        return this.usage;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getDescription() {
        return this.description;
    }

    public AssetFile getOriginalFile() {
        return this.originalFile;
    }

    public List<AssetFile> getTransformedFiles() {
        return this.transformedFiles;
    }

    public static class Builder {

        /**
         * The id defaults to "" rather than null; usage, title, subject and description stay null
         * unless their setters are called.
         */
        private String assetId = "";
        private String usage;
        private String title;
        private String subject;
        private String description;
        /**
         * The default original file is an AssetFile built with no setters: empty transformation,
         * md5, path and format, size 0 and a null provided URI.
         */
        private AssetFile originalFile = AssetFile.Builder.assetFile().build();
        private List<AssetFile> transformedFiles = new ArrayList<>();

        public static Builder asset() {
            return new Builder();
        }

        public Builder withId(final String id) {
            this.assetId = id;

            return this;
        }

        public Builder withUsage(final String usage) {
            this.usage = usage;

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

        public Builder withDescription(final String description) {
            this.description = description;

            return this;
        }

        public Builder withOriginalFile(final AssetFile originalFile) {
            this.originalFile = originalFile;

            return this;
        }

        /**
         * Replaces the whole list, so files added earlier with the single-file overload are
         * dropped. The list passed here receives any later single-file adds, so it must accept
         * add.
         */
        public Builder withTransformedFiles(final List<AssetFile> transformedFiles) {
            this.transformedFiles = transformedFiles;

            return this;
        }

        /**
         * Appends to the current list. For example,
         * withTransformedFiles(a).withTransformedFiles(b) yields [a, b], but a later
         * withTransformedFiles(list) call discards both.
         */
        public Builder withTransformedFiles(final AssetFile transformedFile) {
            this.transformedFiles.add(transformedFile);

            return this;
        }

        public Asset build() {
            return new Asset(this);
        }

    }

}
