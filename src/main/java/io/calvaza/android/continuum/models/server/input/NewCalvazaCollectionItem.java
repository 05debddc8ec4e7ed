/*
 * Builds the request body for adding an entry to one collection. The static factory
 * newCalvazaCollectionItem sets the collection id, withItem supplies the entry, and build copies
 * both builder fields into a new body that has only getters.
 */
package io.calvaza.android.continuum.models.server.input;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Request body that adds objects to one collection, written by Gson as "idCollection" plus a
 * "calvazaObjects" array.
 */
public class NewCalvazaCollectionItem {
    @SerializedName("idCollection") private String id;
    @SerializedName("calvazaObjects") private List<NewCalvazaObject> items;

    /**
     * The constructor is private, so instances come only from Builder.build. The item list is
     * taken by reference, not copied.
     */
    private NewCalvazaCollectionItem(final Builder builder) {
        id = builder.collectionId;
        items = builder.items;
    }

    public String getId() {
        return id;
    }

    public List<NewCalvazaObject> getItems() {
        return items;
    }


    public static class Builder {
        private String collectionId = "";
        private List<NewCalvazaObject> items;

        public static Builder newCalvazaCollectionItem(final String collectionId) {
            return new Builder().withCollectionId(collectionId);
        }

        public Builder withCollectionId(final String collectionId) {
            this.collectionId = collectionId;
            return this;
        }

        public Builder withItem(final String targetId, final Long creationDate) {
            // Each call replaces the list instead of appending to it, and singletonList is
            // unmodifiable. For example, withItem("a", 1L).withItem("b", 2L) sends only the entry
            // for "b".
            items = Collections.singletonList(NewCalvazaObject.newCalvazaObject(targetId, creationDate));
            return this;
        }

        public NewCalvazaCollectionItem build() {
            return new NewCalvazaCollectionItem(this);
        }
    }
}
