/*
 * Holds one contribution, either filled by Gson or built through Builder: an id, a media URL read
 * from "mediaUrl", a MIME type and a creation date. getId and getRemoteUrl turn null into an empty
 * string, while getMimeType and getCreationDate can return null.
 */
package io.calvaza.android.continuum.models.server.output;

import com.google.gson.annotations.SerializedName;

public class CalvazaContribution {
    @SerializedName("idContribution") private String id;
    @SerializedName("mediaUrl") private String remoteUrl;
    @SerializedName("mimeType") private String mimeType;
    @SerializedName("creationDate") private Long creationDate;

    /**
     * The four fields are copied once. Setting a builder field again afterwards does not change
     * this object, because String and Long values are immutable.
     */
    public CalvazaContribution(final Builder builder) {
        id = builder.id;
        remoteUrl = builder.remoteUrl;
        mimeType = builder.mimeType;
        creationDate = builder.creationDate;
    }

    public String getId() {
        return nullSafeString(id);
    }

    public String getRemoteUrl() {
        return nullSafeString(remoteUrl);
    }

    public String getMimeType() {
        return mimeType;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    /**
     * Used by getId and getRemoteUrl. It returns its argument unchanged unless that argument is
     * null.
     */
    private String nullSafeString(final String string) {
        return string == null ? "" : string;
    }

    public static class Builder {
        private String id;
        private String remoteUrl;
        private String mimeType;
        private Long creationDate;

        public static Builder calvazaContribution() {
            return new Builder();
        }

        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public Builder withRemoteUrl(final String remoteUrl) {
            this.remoteUrl = remoteUrl;
            return this;
        }

        public Builder withMimeType(final String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder withCreationDate(final Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public CalvazaContribution build() {
            return new CalvazaContribution(this);
        }
    }
}
