/*
 * Immutable-style model of one manifest asset, assembled through the nested Builder: callers chain
 * the with* setters and call build(), and the constructor copies each builder field into this
 * object. Lists are stored by reference, so the definition shares its target list and
 * transformed-file list with the builder and with whoever passed them in.
 */
package io.calvaza.android.manifest.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssetDefinition {

    private final String assetId;
    private final TargetType targetType;
    private final List<Target> targetIds;
    private final String usage;
    private final RemoteFile mainFile;
    private final RemoteFile defaultFile;
    private final String locale;
    /**
     * Unlike the other fields this one is not final, though nothing in this class reassigns it
     * after construction.
     */
    private List<RemoteFile> transformedFiles;

    /**
     * Expects a filled Builder; one taken straight from assetDefinition() gives an empty id,
     * UNKNOWN type, an empty target list and null files, locale and usage.
     */
    public AssetDefinition(Builder builder){
        assetId = builder.assetId;
        targetType = builder.targetType;
        targetIds = builder.targetIds;
        mainFile = builder.mainFile;
        defaultFile = builder.defaultFile;
        locale = builder.locale;
        transformedFiles = builder.transformedFiles;
        usage = builder.usage;

    }

    public String getAssetId() {
        return assetId;
    }


    public String getUsage() {
        return usage;
    }

    public TargetType getTargetType() {
        return targetType;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * definition.
     */
    public List<Target> getTargetIds() {
        return targetIds;
    }

    public RemoteFile getMainFile() {
        return mainFile;
    }

    public RemoteFile getDefaultFile() {
        return defaultFile;
    }


    public String getLocale() {
        return locale;
    }

    public List<RemoteFile> getTransformedFiles() {
        return transformedFiles;
    }

    public static class Builder {

        /**
         * With these defaults, build() yields a null id, type or target list only if a with* call
         * passes null explicitly.
         */
        private String assetId = "";
        private TargetType targetType = TargetType.UNKNOWN;
        private List<Target> targetIds = new ArrayList<>();
        private RemoteFile mainFile;
        private RemoteFile defaultFile;
        private String locale;
        /**
         * Collections.emptyList() is immutable, so adding to the list returned by
         * getTransformedFiles() throws unless withTransformedFiles supplied a mutable list.
         */
        private List<RemoteFile> transformedFiles = Collections.emptyList();
        private String usage;

        public static Builder assetDefinition() {
            return new Builder();
        }


        public Builder withAssetId(String assetId) {
            this.assetId = assetId;
            return this;
        }

        public Builder withTargetType(TargetType targetType) {
            this.targetType = targetType;
            return this;
        }

        public Builder withTargetIds(List<Target> targetIds) {
            this.targetIds = targetIds;
            return this;
        }

        public Builder withMainFile(RemoteFile mainFile) {
            this.mainFile = mainFile;
            return this;
        }

        public Builder withDefaultFile(RemoteFile defaultFile) {
            this.defaultFile = defaultFile;
            return this;
        }


        public Builder withLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder withTransformedFiles(List<RemoteFile> remoteFiles) {
            this.transformedFiles = remoteFiles;
            return this;
        }


        public Builder withUsage(String usage) {
            this.usage = usage;
            return this;
        }

        public AssetDefinition build(){
            return new AssetDefinition(this);
        }
    }
}
