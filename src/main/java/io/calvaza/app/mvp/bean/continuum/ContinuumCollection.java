/*
 * Holds an immutable collection record with an id, a title, an image address and a node count.
 * Callers start from Builder.continuumCollection(), chain the with-setters in any order and call
 * build(), which copies the builder's current values into final fields.
 */
package io.calvaza.app.mvp.bean.continuum;

public class ContinuumCollection {

    private final String collectionId;
    private final String title;
    private final String imageUrl;
    private final int nodeCount;

    /**
     * The builder's fields are read only once, here, so changing the same builder afterwards
     * leaves this instance unchanged.
     */
    public ContinuumCollection (Builder builder) {
        collectionId = builder.collectionId;
        title = builder.title;
        imageUrl = builder.imageUrl;
        nodeCount = builder.nodeCount;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    public static class Builder {

        /**
         * Id and title default to empty strings and the count to zero, while imageUrl stays null
         * unless withImageUri is called.
         */
        private String collectionId = "";
        private String title = "";
        private String imageUrl;
        private int nodeCount = 0;


        public static Builder continuumCollection () {
            return new Builder();
        }

        public Builder withCollectionId (String collectionId) {
            this.collectionId = collectionId;
            return this;
        }

        public Builder withTitle (String title) {
            this.title = title;
            return this;
        }

        /**
         * The argument fills the imageUrl field read by getImageUrl().
         */
        public Builder withImageUri (String imageUri) {
            this.imageUrl = imageUri;
            return this;
        }

        public Builder withNodeCount (int nodeCount) {
            this.nodeCount = nodeCount;
            return this;
        }

        public ContinuumCollection build () {
            return new ContinuumCollection(this);
        }

    }
}
