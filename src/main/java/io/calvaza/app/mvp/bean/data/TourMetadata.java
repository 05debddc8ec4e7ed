/*
 * Carries the title, subject and tour type of a tour as final fields, filled from a fluent Builder
 * obtained through Builder.tourMetadata().
 */
package io.calvaza.app.mvp.bean.data;

import io.calvaza.app.mvp.bean.TourType;

/**
 * Bean which holds data about tour related metadata
 */
public class TourMetadata {

    private final String title;

    private final String subject;

    private final TourType tourType;

    /**
     * Copies the builder's values once; the builder's type field becomes tourType, which getType()
     * returns.
     */
    public TourMetadata(Builder builder) {
        this.title = builder.title;
        this.subject = builder.subject;
        this.tourType = builder.type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public TourType getType() {
        return tourType;
    }

    public static class Builder {

        private String title = "";
        private String subject = "";
        /**
         * Unset fields keep empty strings and TourType.DEFAULT, but a setter given null stores
         * null, since no setter checks its argument.
         */
        private TourType type = TourType.DEFAULT;

        public static Builder tourMetadata() {
            return new Builder();
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public  Builder withType(TourType type) {
            this.type = type;
            return this;
        }

        public TourMetadata build() {
            return new TourMetadata(this);
        }
    }
}
