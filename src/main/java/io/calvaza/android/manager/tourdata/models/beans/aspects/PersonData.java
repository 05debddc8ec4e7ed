/*
 * Holds six strings about a person (given and last name, and the date and place of birth and of
 * death) as an immutable value built in two steps. The nested Builder gathers the values through
 * chained with... methods that each return the same Builder. build() then passes the Builder to
 * the private constructor, which copies every field. Fields left unset stay null, and dates stay
 * plain strings that are never parsed.
 */
package io.calvaza.android.manager.tourdata.models.beans.aspects;

/**
 * The person aspect of a node, from the PERSON table.
 */
public class PersonData {

    private final String givenName;
    private final String lastName;
    private final String dateOfBirth;
    private final String placeOfBirth;
    private final String dateOfDeath;
    private final String placeOfDeath;

    /**
     * Private so that build() is the only way in; the copy means later setter calls on the Builder
     * leave this object unchanged.
     */
    private PersonData(Builder builder) {
        givenName = builder.givenName;
        lastName = builder.lastName;
        dateOfBirth = builder.dateOfBirth;
        placeOfBirth = builder.placeOfBirth;
        dateOfDeath = builder.dateOfDeath;
        placeOfDeath = builder.placeOfDeath;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public String getDateOfDeath() {
        return dateOfDeath;
    }

    public String getPlaceOfDeath() {
        return placeOfDeath;
    }

    public static class Builder {

        private String givenName;
        private String lastName;
        private String dateOfBirth;
        private String placeOfBirth;
        private String dateOfDeath;
        private String placeOfDeath;

        /**
         * Returns a new empty Builder each time, so a chain can start as
         * personData().withGivenName(...).
         */
        public static Builder personData() {
            return new Builder();
        }

        public Builder withGivenName(String givenName) {
            this.givenName = givenName;
            return this;
        }

        public Builder withLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder withDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
            return this;
        }

        public Builder withPlaceOfBirth(String placeOfBirth) {
            this.placeOfBirth = placeOfBirth;
            return this;
        }

        public Builder withDateOfDeath(String dateOfDeath) {
            this.dateOfDeath = dateOfDeath;
            return this;
        }

        public Builder withPlaceOfDeath(String placeOfDeath) {
            this.placeOfDeath = placeOfDeath;
            return this;
        }

        /**
         * Can be called again after more with... calls, which gives a second, separate PersonData.
         */
        public PersonData build() {
            return new PersonData(this);
        }
    }
}
