/*
 * Holds the five strings of an artwork aspect as an immutable value. The nested Builder collects
 * them through chained with... methods, and build() hands itself to the private constructor, which
 * copies each field. Any field never set stays null.
 */
package io.calvaza.android.manager.tourdata.models.beans.aspects;

/**
 * The artwork aspect of a node, from the ARTWORK table.
 */
public class ArtworkData {

    private final String title;
    private final String type;
    private final String creationDate;
    private final String inventoryReference;
    private final String acquisition;

    /**
     * Only the Builder calls this, so every instance comes from build(). Because the values are
     * copied here, later setter calls on the Builder do not reach an ArtworkData already built.
     */
    private ArtworkData(Builder builder) {
        title = builder.title;
        type = builder.type;
        creationDate = builder.creationDate;
        inventoryReference = builder.inventoryReference;
        acquisition = builder.acquisition;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getInventoryReference() {
        return inventoryReference;
    }

    public String getAcquisition() {
        return acquisition;
    }

    public static class Builder {

        private String title;
        private String type;
        private String creationDate;
        private String inventoryReference;
        private String acquisition;

        /**
         * Static entry point for a chain such as artworkData().withTitle(...).build(); each call
         * returns a new, empty Builder.
         */
        public static Builder artworkData() {
            return new Builder();
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withType(String type) {
            this.type = type;
            return this;
        }

        public Builder withCreationDate(String creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder withInventoryReference(String inventoryReference) {
            this.inventoryReference = inventoryReference;
            return this;
        }

        public Builder withAcquisition(String acquisition) {
            this.acquisition = acquisition;
            return this;
        }

        /**
         * Each call makes a new instance from the Builder's current values, so one Builder can
         * build several separate objects.
         */
        public ArtworkData build() {
            return new ArtworkData(this);
        }
    }
}
