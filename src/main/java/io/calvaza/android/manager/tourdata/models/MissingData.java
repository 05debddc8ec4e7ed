/*
 * Describes the data an item still needs locally. It records whether only metadata is missing,
 * which assets are missing, and the byte sizes of both. Instances are built through the nested
 * Builder, and any field never set keeps its Java default (false, null or 0). The constructor
 * copies the builder's field values at that moment, but the asset list is stored by reference, not
 * copied.
 */
package io.calvaza.android.manager.tourdata.models;

import io.calvaza.android.manager.tourdata.models.server.Asset;

import java.util.ArrayList;
import java.util.List;

public class MissingData {

    private final boolean onlyMetadata;
    private final List<Asset> missingAssets;
    private final long missingAssetsSize;
    private final long metadataSize;

    /**
     * Reads the builder's fields once, so later builder calls do not change this object; changes
     * made to the list object itself still show through.
     */
    public MissingData(Builder builder) {
        onlyMetadata = builder.onlyMetadata;
        missingAssets = builder.missingAssets;
        missingAssetsSize = builder.missingAssetsSize;
        metadataSize = builder.metadataSize;
    }

    public boolean isOnlyMetadata() {
        return onlyMetadata;
    }

    public long getMissingAssetsSize() {
        return missingAssetsSize;
    }

    public long getMetadataSize() {
        return metadataSize;
    }

    public List<Asset> getMissingAssets() {
        // When no list was set, a fresh empty ArrayList is returned on each call, so adding to it
        // changes nothing stored here.
        return missingAssets == null ? new ArrayList<Asset>() : missingAssets;
    }

    /**
     * Each setter returns this so calls can be chained, for example
     * missingData().withOnlyMetadata(true).withMetadataSize(120).build().
     */
    public static class Builder  {

        private boolean onlyMetadata;
        private List<Asset> missingAssets;
        private long missingAssetsSize;
        private long metadataSize;

        /**
         * Static entry point that reads well in a static import; it is the same as new Builder().
         */
        public static Builder missingData() {
            return new Builder();
        }

        public Builder withOnlyMetadata(boolean onlyMetadata) {
            this.onlyMetadata = onlyMetadata;
            return this;
        }

        public Builder withMissingAssets(List<Asset> missingAssets) {
            this.missingAssets = missingAssets;
            return this;
        }

        public Builder withMissingAssetsSize(long missingAssetsSize) {
            this.missingAssetsSize = missingAssetsSize;
            return this;
        }

        public Builder withMetadataSize(long metadataSize) {
            this.metadataSize = metadataSize;
            return this;
        }

        /**
         * Calling build more than once yields separate MissingData objects that share the same
         * missing-asset list reference.
         */
        public MissingData build() {
            return new MissingData(this);
        }
    }

}
