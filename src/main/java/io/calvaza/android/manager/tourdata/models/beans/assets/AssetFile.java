/*
 * Immutable description of one stored file of an asset: its size, transformation label, md5,
 * format, path and provided URI, set once through the nested Builder and then only read. The
 * builder defaults transformation, md5, path and format to "" and size to 0, so an unconfigured
 * builder yields non-null strings everywhere except the provided URI.
 */
package io.calvaza.android.manager.tourdata.models.beans.assets;

public class AssetFile {

    private final long size;
    private final String transformation;
    private final String md5;
    private final String format;
    private final String path;
    private final String providedUri;

    private AssetFile(final Builder builder) {
        this.size = builder.size;
        this.transformation = builder.transformation;
        this.md5 = builder.md5;
        this.format = builder.format;
        this.path = builder.path;
        this.providedUri = builder.providedUri;
    }

    public String getPath() {
        return this.path;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getFormat() {
        return this.format;
    }

    public long getSize() {
        return this.size;
    }

    public String getTransformation() {
        return this.transformation;
    }

    public String getProvidedUri() {
        return this.providedUri;
    }

    public static class Builder {

        private String transformation = "";
        /**
         * Stays 0 when withSize is never called.
         */
        private long size;
        private String md5 = "";
        private String path = "";
        private String format = "";
        /**
         * The only string without a default, so getProvidedUri returns null unless withProvidedUri
         * was called.
         */
        private String providedUri;

        public static Builder assetFile() {
            return new Builder();
        }

        public Builder withTransformation(final String transformation) {
            this.transformation = transformation;

            return this;
        }

        public Builder withMd5(final String md5) {
            this.md5 = md5;

            return this;
        }

        public Builder withFormat(final String format) {
            this.format = format;

            return this;
        }

        public Builder withSize(final long size) {
            this.size = size;

            return this;
        }

        public Builder withPath(final String path) {
            this.path = path;

            return this;
        }

        public Builder withProvidedUri(final String providedUri) {
            this.providedUri = providedUri;

            return this;
        }

        /**
         * Each call makes a new AssetFile from the builder's current values. The builder can be
         * reused, and an AssetFile built earlier keeps its own values, because strings and longs
         * are copied by value.
         */
        public AssetFile build() {
            return new AssetFile(this);
        }

    }

}
