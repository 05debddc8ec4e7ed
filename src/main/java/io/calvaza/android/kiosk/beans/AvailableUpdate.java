/*
 * Holds one update offer as an immutable version code, version name and package URL, built through
 * a fluent nested builder whose build() copies the builder's current values into a new instance.
 */
package io.calvaza.android.kiosk.beans;

public class AvailableUpdate {
    private final long versionCode;
    private final String versionName;
    private final String packageUrl;

    /**
     * Unset fields fall back to version code 0 and empty strings, so
     * availableUpdate().withVersionCode(12).build() gives code 12 with an empty name and an empty
     * URL.
     */
    public static class Builder {
        private long versionCode;
        private String versionName = "";
        private String packageUrl = "";

        public static Builder availableUpdate() {
            return new Builder();
        }

        public Builder withVersionCode(long versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder withVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder withPackageUrl(String packageUrl) {
            this.packageUrl = packageUrl;
            return this;
        }

        public AvailableUpdate build() {
            return new AvailableUpdate(this);
        }
    }

    public AvailableUpdate(Builder builder) {
        this.versionCode = builder.versionCode;
        this.versionName = builder.versionName;
        this.packageUrl = builder.packageUrl;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageUrl() {
        return packageUrl;
    }
}
