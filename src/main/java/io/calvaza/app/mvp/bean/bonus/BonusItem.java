/*
 * Represents one bonus entry with a kind, a node id, a title, an image URI and tags. Values are
 * gathered on the nested Builder, and build() passes it to the constructor, which copies them into
 * final fields.
 */
package io.calvaza.app.mvp.bean.bonus;

import java.util.ArrayList;
import java.util.List;

public class BonusItem {

    private final BonusType type;
    private final String nodeId;
    private final String title;
    private final String imageUri;
    private final List<String> tags;

    public BonusItem(Builder builder) {
        type = builder.type;
        nodeId = builder.nodeId;
        title = builder.title;
        imageUri = builder.imageUri;
        tags = builder.tags;
    }

    public BonusType getType() {
        return type;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUri() {
        return imageUri;
    }

    public List<String> getTags() {
        return tags;
    }

    public static class Builder {

        /**
         * Type defaults to BonusType.DEFAULT and nodeId and title default to "", so these are
         * non-null unless set to null. imageUri stays null when unset.
         */
        private BonusType type = BonusType.DEFAULT;
        private String nodeId = "";
        private String title = "" ;
        private String imageUri;
        /**
         * Unlike the other beans, the default tag list is a new mutable ArrayList for each
         * builder, so adding to getTags() on an item built without tags works.
         */
        private List<String> tags = new ArrayList<String>();

        public static Builder bonusItem() {
            return new Builder();
        }

        public Builder withType(BonusType type) {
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

        public Builder withImageUri(String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder withTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public BonusItem build() {
            return new BonusItem(this);
        }
    }
}
