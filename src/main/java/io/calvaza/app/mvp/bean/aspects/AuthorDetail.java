/*
 * Describes one author, keyed by a node id, with name parts and birth and death details as free
 * text. Values are set on the nested Builder and copied into final fields when build() passes the
 * builder to the constructor.
 */
package io.calvaza.app.mvp.bean.aspects;

public class AuthorDetail {

    private final String nodeId;
    private final String firstName;
    private final String lastName;
    private final String birthDetails;
    private final String deathDetails;

    public AuthorDetail(Builder builder) {
        nodeId = builder.nodeId;
        firstName = builder.firstName;
        lastName = builder.lastName;
        birthDetails = builder.birthDetails;
        deathDetails = builder.deathDetails;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBirthDetails() {
        return birthDetails;
    }

    public String getDeathDetails() {
        return deathDetails;
    }

    public static class Builder {
        /**
         * nodeId is the only field with a default, so an author built without withNodeId has an
         * empty-string id instead of null.
         */
        private String nodeId = "";

        /**
         * These have no default, so their getters return null for any that were never set.
         */
        private String firstName;
        private String lastName;
        private String birthDetails;
        private String deathDetails;

        public static Builder authorDetail() {
            return new Builder();
        }

        public Builder withNodeId(String nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public Builder withFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder withLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder withBirthDetails(String birthDetails) {
            this.birthDetails = birthDetails;
            return this;
        }

        public Builder withDeathDetails(String deathDetails) {
            this.deathDetails = deathDetails;
            return this;
        }

        /**
         * Each call creates a new AuthorDetail from the builder's current values, so one builder
         * can produce several authors.
         */
        public AuthorDetail build() {
            return new AuthorDetail(this);
        }
    }
}
