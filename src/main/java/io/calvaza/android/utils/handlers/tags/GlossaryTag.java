/*
 * Immutable holder for a glossary node id, built with a fluent Builder and used as the span marker
 * in the tag handler. If withNodeId is never called, the id stays the empty string.
 */
package io.calvaza.android.utils.handlers.tags;

public class GlossaryTag {

    private final String nodeId;

    private GlossaryTag(Builder builder) {
        this.nodeId = builder.nodeId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public static class Builder {

        private String nodeId = "";

        public static Builder glossaryTag() {
            return new Builder();
        }

        public Builder withNodeId(String nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public GlossaryTag build() {
            return new GlossaryTag(this);
        }
    }
}
