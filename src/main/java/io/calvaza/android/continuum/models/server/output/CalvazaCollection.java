/*
 * Holds a collection, either filled by Gson from server JSON or assembled through Builder. The
 * getters for id, name and description turn null into an empty string, and the getters for items
 * and contributions turn null into an empty list, so callers need no null checks. Only tag and
 * creationDate can come back as null.
 */
package io.calvaza.android.continuum.models.server.output;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CalvazaCollection {
    @SerializedName("idCollection") private String id;
    @SerializedName("name") private String name;
    @SerializedName("description") private String description;
    @SerializedName("tag") private String tag;
    @SerializedName("calvazaObjects") private List<CalvazaObject> items;
    @SerializedName("contributions") private List<CalvazaContribution> contributions;
    @SerializedName("creationDate") private Long creationDate;
    /**
     * The lists are shared with the builder and not copied, so later changes to a list passed to
     * withItems or withContributions also show up here.
     */
    public CalvazaCollection(Builder builder) {
        id = builder.id;
        name = builder.name;
        description = builder.description;
        tag = builder.tag;
        items = builder.items;
        contributions = builder.contributions;
        creationDate = builder.creationDate;
    }

    public String getId() {
        return nullSafeString(id);
    }

    public String getName() {
        return nullSafeString(name);
    }

    public String getDescription() {
        return nullSafeString(description);
    }

    public String getTag() {
        return tag;
    }

    public List<CalvazaObject> getItems() {
        // When items is null, each call returns a new empty ArrayList, so anything added to it is
        // not kept in this object. When items is set, the stored list itself is returned and can
        // be changed through it.
        return items == null ? new ArrayList<CalvazaObject>() : items;
    }

    public List<CalvazaContribution> getContributions() {
        // Follows the same rule as getItems: a new empty list each time contributions is null,
        // otherwise the stored list.
        return contributions == null ? new ArrayList<CalvazaContribution>() : contributions;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    private String nullSafeString(final String string) {
        return string == null ? "" : string;
    }

    /**
     * Every field starts as null. Any field left unset stays null in the built collection and
     * falls back to the getters' defaults.
     */
    public static class Builder {
        private String id;
        private String name;
        private String description;
        private String tag;
        private List<CalvazaObject> items;
        private List<CalvazaContribution> contributions;
        private Long creationDate;

        public static Builder calvazaCollection() {
            return new Builder();
        }

        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public Builder withName(final String name) {
            this.name = name;
            return this;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder withTag(final String tag) {
            this.tag = tag;
            return this;
        }

        public Builder withItems(final List<CalvazaObject> items) {
            this.items = items;
            return this;
        }

        public Builder withContributions(final List<CalvazaContribution> contributions) {
            this.contributions = contributions;
            return this;
        }

        public Builder withCreationDate(final Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public CalvazaCollection build() {
            return new CalvazaCollection(this);
        }
    }
}
