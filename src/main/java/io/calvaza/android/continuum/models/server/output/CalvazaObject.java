/*
 * Holds one collection entry, either read from server JSON or built through Builder. The id and
 * targetId getters turn null into an empty string, so an entry missing either key reads as empty.
 * creationDate can be null.
 */
package io.calvaza.android.continuum.models.server.output;

import com.google.gson.annotations.SerializedName;

/**
 * Entry in a collection. id is the entry's own "idCalvazaObject", and targetId is the referenced
 * "pid".
 */
public class CalvazaObject {
    @SerializedName("idCalvazaObject") private String id;
    @SerializedName("pid") private String targetId;
    @SerializedName("creationDate") private Long creationDate;

    /**
     * The builder's values are copied once, so later calls on the same builder do not change this
     * object.
     */
    public CalvazaObject(final Builder builder) {
        id = builder.id;
        targetId = builder.targetId;
        creationDate = builder.creationDate;
    }

    public String getId() {
        return nullSafeString(id);
    }

    public String getTargetId() {
        return nullSafeString(targetId);
    }

    public Long getCreationDate() {
        return creationDate;
    }

    private String nullSafeString(String string) {
        return string == null ? "" : string;
    }

    /**
     * Each with-method returns the same builder for chaining. build can be called more than once
     * and gives a separate object with the current values each time.
     */
    public static class Builder {
        private String id;
        private String targetId;
        private Long creationDate;

        public static Builder calvazaObject() {
            return new Builder();
        }

        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public Builder withTargetId(final String targetId) {
            this.targetId = targetId;
            return this;
        }

        public Builder withCreationDate(final Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public CalvazaObject build() {
            return new CalvazaObject(this);
        }
    }
}
