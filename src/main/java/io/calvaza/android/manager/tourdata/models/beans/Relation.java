/*
 * An immutable relation value built through its nested Builder. The relation converter fills name,
 * node id, node type, aspects and the subject flag, each from one row.
 */
package io.calvaza.android.manager.tourdata.models.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A named link between a parent node and the node nodeId. isSubject is true when the node is the
 * relation's source. getAspects never returns null.
 */
public class Relation {

    /**
     * From is_subject; false when the column is absent or 0.
     */
    private final boolean isSubject;
    private final String name;
    private final String nodeId;
    /**
     * Null when withNodeType is not called or is given null.
     */
    private final NodeType nodeType;
    private final List<String> aspects;

    private Relation(Builder builder) {
        isSubject = builder.isSubject;
        name = builder.name;
        nodeId = builder.nodeId;
        nodeType = builder.nodeType;
        // Only aspects gets a default for null. name, nodeId and nodeType keep whatever the
        // builder held, null included, and the aspects list is stored as given, not copied.
        aspects = builder.aspects == null ? new ArrayList<String>() : builder.aspects;
    }

    public boolean isSubject() {
        return isSubject;
    }

    public String getName() {
        return name;
    }

    public String getNodeId() {
        return nodeId;
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    public List<String> getAspects() {
        return aspects;
    }

    /**
     * Fields start at null and false, and each with-method returns the same builder for chaining.
     */
    public static class Builder {

        private boolean isSubject;
        private String name;
        private String nodeId;
        private NodeType nodeType;
        private List<String> aspects;

        public static Builder relation() {
            return new Builder();
        }

        public Builder withIsSubject(boolean isSubject) {
            this.isSubject = isSubject;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withNodeId(String nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public Builder withNodeType(NodeType nodeType) {
            this.nodeType = nodeType;
            return this;
        }

        public Builder withAspects(List<String> aspects) {
            this.aspects = aspects;
            return this;
        }

        public Relation build() {
            return new Relation(this);
        }
    }
}
