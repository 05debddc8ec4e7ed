/*
 * Holds one asset's size as an immutable long set through the nested builder; it is 0 if withSize
 * is never called.
 */
package io.calvaza.app.mvp.bean.data;

public class AssetData {

    private final long size;

    private AssetData(final Builder builder) {
        this.size = builder.size;
    }

    public long getSize() {
        return size;
    }

    public static class Builder {

        private long size;

        public static Builder assetData() {
            return new Builder();
        }

        public Builder withSize(final long size) {
            this.size = size;
            return this;
        }

        /**
         * A new object on each call with the current size.
         */
        public AssetData build() {
            return new AssetData(this);
        }
    }
}
