/*
 * Holds a scheme and an id for one asset target, built with the nested Builder; AssetDefinition
 * keeps a list of these. Fields left unset stay null.
 */
package io.calvaza.android.manifest.models;

public class Target {

    final private String scheme;
    final private String id;

    public Target(Builder builder) {
        this.scheme = builder.scheme;
        this.id = builder.id;
    }

    public String getScheme() {
        return scheme;
    }

    public String getId() {
        return id;
    }

    public static class Builder {

        private String scheme;
        private String id;

        public static Builder target(){
            return new Builder();
        }

        public Builder withScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Creates a new Target on each call from whatever scheme and id the builder holds at that
         * moment.
         */
        public Target build(){
            return new Target(this);
        }
    }

}
