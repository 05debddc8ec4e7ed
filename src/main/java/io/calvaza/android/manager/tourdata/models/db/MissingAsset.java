package io.calvaza.android.manager.tourdata.models.db;

/**
 * An asset whose local file is missing or out of date, with the size of the file to download.
 */
public class MissingAsset {

    private final String assetId;
    private final long size;

    private MissingAsset(Builder builder) {
        assetId = builder.assetId;
        size = builder.size;
    }

    public String getAssetId() {
        return assetId;
    }

    public long getSize() {
        return size;
    }

    public static class Builder {

        private String assetId;
        private long size;

        public static Builder missingAsset() {
            return new Builder();
        }

        public Builder withAssetId(String assetId) {
            this.assetId = assetId;
            return this;
        }

        public Builder withSize(long size) {
            this.size = size;
            return this;
        }

        public MissingAsset build() {
            return new MissingAsset(this);
        }
    }
}
