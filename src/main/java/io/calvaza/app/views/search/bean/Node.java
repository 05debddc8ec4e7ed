/*
 * Immutable search-result row made of an integer type, an id and a title. The chained Builder
 * collects these values, and its build() passes itself to the Node constructor, which copies the
 * three fields.
 */
package io.calvaza.app.views.search.bean;

public class Node {

    /**
     * Type codes returned by getType; the adapter uses them directly as RecyclerView view types.
     */
    public static final int TYPE_SEPARATOR = 0;
    public static final int TYPE_ARTWORK = 1;
    public static final int TYPE_TOUR = 2;
    public static final int TYPE_ARTIST = 3;
    public static final int TYPE_SERVICE = 4;

    private final int type;
    private final String nodeId;
    private final String title;

    public Node(Builder builder) {
        type = builder.type;
        nodeId = builder.nodeId;
        title = builder.title;
    }

    public int getType() { return type; }

    public String getNodeId() { return nodeId; }

    public String getTitle() { return title; }

    public static class Builder {

        /**
         * With these defaults, an unconfigured builder yields a separator with an empty id and
         * title rather than nulls.
         */
        private int type = TYPE_SEPARATOR;
        private String nodeId = "";
        private String title = "";

        public static Builder searchResultItem() {
            return new Builder();
        }

        public Builder withType(int type) {
            this.type = type;
            return this;
        }

        public Builder withNodeId(String nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Node build() {
            return new Node(this);
        }
    }
}
