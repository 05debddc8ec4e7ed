/*
 * Immutable first and last name built through the nested builder; either name is null if never
 * set.
 */
package io.calvaza.app.mvp.bean.aspects;

public class PersonDetail {

    private final String firstName;
    private final String lastName;

    /**
     * Copies the builder's values once, so later builder calls leave this object unchanged.
     */
    private PersonDetail(final Builder builder) {
        this.firstName = builder.firstName;
        this.lastName = builder.lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public static class Builder {

        private String firstName;
        private String lastName;

        public static Builder personDetail() {
            return new Builder();
        }

        public Builder withFirstName(final String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder withLastName(final String lastName) {
            this.lastName = lastName;
            return this;
        }

        /**
         * Each call builds a new detail from the current values.
         */
        public PersonDetail build() {
            return new PersonDetail(this);
        }
    }
}
