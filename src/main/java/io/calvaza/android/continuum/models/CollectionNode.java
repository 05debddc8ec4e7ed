/*
 * Immutable value pairing a node id with a creation date, filled in through the nested Builder.
 */
package io.calvaza.android.continuum.models;

public class CollectionNode {

    private final String nodeId;
    private final Long creationDate;

    /**
     * Copies the builder's fields once, so later builder calls do not change this node.
     */
    public CollectionNode(Builder builder) {
        this.nodeId = builder.nodeId;
        this.creationDate = builder.creationDate;
    }

    public String getNodeId() {
        return nodeId;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public static class Builder {

        /**
         * nodeId defaults to empty rather than null when withNodeId is never called, while
         * creationDate stays null unless set. Calling withNodeId(null) still stores null.
         */
        private String nodeId = "";
        private Long creationDate;

        public static Builder collectionNode() {
            return new Builder();
        }

        public Builder withNodeId(String nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public Builder withCreationDate(Long creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public CollectionNode build() {
            return new CollectionNode(this);
        }

    }
}
