/*
 * Holds descriptive data about one artwork, along with its tour ids and its authors. Callers start
 * from Builder.artworkDetail(), chain with-methods and call build(), which hands the builder to
 * the constructor to copy each value into a final field.
 */
package io.calvaza.app.mvp.bean.aspects;

import java.util.Collections;
import java.util.List;

public class ArtworkDetail {

    private final String title;
    private final String creationDate;
    private final String type;
    private final String reference;
    private final String acquisition;
    private final List<String> associatedTourIds;
    private final List<AuthorDetail> authors;

    /**
     * Reads the builder's fields at the moment of construction, so later changes to the same
     * builder do not alter this object but can be used to build another.
     */
    public ArtworkDetail(Builder builder) {
        title = builder.title;
        creationDate = builder.creationDate;
        type = builder.type;
        reference = builder.reference;
        acquisition = builder.acquisition;
        associatedTourIds = builder.associatedTourIds;
        authors = builder.authors;
    }

    public String getTitle() {
        return title;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getType() {
        return type;
    }

    public String getReference() {
        return reference;
    }

    public String getAcquisition() {
        return acquisition;
    }

    public List<String> getAssociatedTourIds() {
        return associatedTourIds;
    }


    public List<AuthorDetail> getAuthors() {
        return authors;
    }

    /**
     * Title starts as an empty string and both lists start empty, so an item built without those
     * calls yields "" and a zero-size list rather than null. creationDate, type, reference and
     * acquisition have no default and stay null.
     */
    public static class Builder {
        private String title = "";
        private String creationDate;
        private String type;
        private String reference;
        private String acquisition;
        /**
         * Collections.emptyList() is immutable, so adding to the list returned by
         * getAssociatedTourIds or getAuthors throws UnsupportedOperationException unless a list
         * was supplied.
         */
        private List<String> associatedTourIds = Collections.emptyList();
        private List<AuthorDetail> authors = Collections.emptyList();

        public static Builder artworkDetail() {
            return new Builder();
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withCreationDate(String creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withType(String type) {
            this.type = type;
            return this;
        }

        public Builder withReference(String reference) {
            this.reference = reference;
            return this;
        }

        public Builder withAcquisition(String acquisition) {
            this.acquisition = acquisition;
            return this;
        }

        public Builder withAssociatedTourIds(List<String> associatedTourIds) {
            this.associatedTourIds = associatedTourIds;
            return this;
        }

        public Builder withAuthors(List<AuthorDetail> authors) {
            this.authors = authors;
            return this;
        }

        public ArtworkDetail build() {
            return new ArtworkDetail(this);
        }
    }
}
