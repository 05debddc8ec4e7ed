/*
 * Value object for a downloadable file holding a checksum, path, url, label, size and format,
 * filled through the nested Builder and then kept in final fields. Every builder field starts
 * null, or 0 for size, so unset values reach the getters as null or zero.
 */
package io.calvaza.android.manifest.models;

public class RemoteFile {

    private final String md5;
    private final String path;
    private final String url;
    private final String label;
    private final long size;
    private final String format;


    public RemoteFile(Builder builder) {
        md5 = builder.md5;
        path = builder.path;
        url = builder.url;
        label = builder.label;
        size = builder.size;
        format = builder.format;
    }

    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public String getFormat() {
        return format;
    }

    public String getLabel() {
        return label;
    }

    public static class Builder {

        private String md5;
        private String path;
        private String url;
        private String label;
        private long size;
        private String format;

        public static Builder remoteFile() {
            return new Builder();
        }

        public Builder withMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        /**
         * The transformation name is stored in the label field and read back through getLabel();
         * this class has no separate getter for a transformation.
         */
        public Builder withTransformation(String transformationName) {
            this.label = transformationName;
            return this;
        }

        public Builder withPath(String path) {
            this.path = path;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder withSize(long size) {
            this.size = size;
            return this;
        }

        public Builder withFormat(String format) {
            this.format = format;
            return this;
        }

        /**
         * Each call builds a new RemoteFile from the builder's current values, so one builder can
         * produce several files that differ only in the fields changed between calls.
         */
        public RemoteFile build(){
            return new RemoteFile(this);
        }
    }




}
