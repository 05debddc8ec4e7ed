/*
 * Holds a pid, a type, and lists of aspects and tags as one search record, assembled through its
 * nested Builder. Values not set on the builder fall back to empty strings and empty lists.
 */
package io.calvaza.app.db;

import java.util.Collections;
import java.util.List;

public class SearchColumn {
    private final String pid;
    private final String type;
    private final List<String> aspects;
    private final List<String> tags;

    /**
     * Takes the builder's list references as they are, so later changes to a passed list show up
     * here.
     */
    public SearchColumn(Builder builder) {

        this.pid = builder.pid;
        this.type = builder.type;
        this.aspects = builder.aspects;
        this.tags = builder.tags;
    }


    public String getPid() {
        return pid;
    }

    public String getType() {
        return type;
    }

    public List<String> getAspects() {
        return aspects;
    }

    public List<String> getTags() {
        return tags;
    }

    public static class Builder {
        /**
         * Defaults keep the getters returning empty strings and empty lists unless a with-method
         * is given null.
         */
        private String type = "";
        private List<String> tags = Collections.emptyList();
        private List<String> aspects = Collections.emptyList();
        private String pid = "";

        public static Builder searchColumn() {
            return new Builder();
        }

        public Builder withPid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder withType(String type) {
            this.type = type;
            return this;
        }


        public Builder withAspects(List<String> aspects) {
            this.aspects = aspects;
            return this;
        }

        public Builder withTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public SearchColumn build() {
            return new SearchColumn(this);
        }
    }
}
