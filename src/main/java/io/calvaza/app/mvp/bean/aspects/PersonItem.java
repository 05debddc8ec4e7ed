/*
 * Carries a person's name, a dates string and an image URL. Values are set on the nested Builder
 * and copied into final fields when build() hands the builder to the constructor.
 */
package io.calvaza.app.mvp.bean.aspects;

public class PersonItem {

    private final String name;
    private final String dates;
    private final String imageUrl;

    public PersonItem(Builder builder) {
        name = builder.name;
        dates = builder.dates;
        imageUrl = builder.imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getDates() {
        return dates;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * No field has a default, so any value not set before build() is null in the resulting item.
     */
    public static class Builder {

        private String name;
        private String dates;
        private String imageUrl;

        public static Builder personItem() {
            return new Builder();
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withDates(String dates) {
            this.dates = dates;
            return this;
        }

        public Builder withImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public PersonItem build() {
            return new PersonItem(this);
        }
    }
}
