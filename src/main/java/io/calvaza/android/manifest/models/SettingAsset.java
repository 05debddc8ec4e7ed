/*
 * Pairs a settings file on local storage with a remote url; both are set through the nested
 * Builder, start as null, and come back unchanged from the getters.
 */
package io.calvaza.android.manifest.models;

import java.io.File;

public class SettingAsset {

    private final File localFile;
    private final String remoteUrl;

    public SettingAsset(Builder builder) {
        localFile = builder.localFile;
        remoteUrl = builder.remoteUrl;
    }

    public File getLocalFile() {
        return localFile;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public static class Builder {

        private File localFile;
        private String remoteUrl;

        public static Builder settingAsset(){
            return new Builder();
        }


        public Builder withLocalFile(File localFile) {
            this.localFile = localFile;
            return this;
        }

        public Builder withRemoteUrl(String remoteUrl) {
            this.remoteUrl = remoteUrl;
            return this;
        }
        /**
         * Each call returns a new object holding the builder's two values at that moment.
         */
        public SettingAsset build(){
            return new SettingAsset(this);
        }
    }
}
