/*
 * Describes one search filter as a value object: display attributes (background colour, image URI,
 * text, text style), a type string, an intersect flag and a list of FilterEntry items. Callers
 * start with Builder.filter(), chain the with methods in any order and call build(), which hands
 * the builder to the constructor to copy each field once. The fields are final, but the entries
 * list is kept by reference, so whoever supplied it can still change its contents.
 */
package io.calvaza.android.ui.models.search;

import io.calvaza.android.ui.models.TextStyle;

import java.util.Collections;
import java.util.List;

public class Filter {

    private final Integer backgroundColor;
    private final String imageUri;
    private final String text;
    private final TextStyle textStyle;
    private final boolean intersect;
    private final String type;
    private final List<FilterEntry> entries;

    /**
     * Reads the builder at this moment only, so values set on the builder afterwards do not change
     * this Filter.
     */
    public Filter(Builder builder) {
        this.backgroundColor = builder.backgroundColor;
        this.imageUri = builder.imageUri;
        this.text = builder.text;
        this.textStyle = builder.textStyle;
        this.intersect = builder.intersect;
        this.type = builder.type;
        this.entries = builder.entries;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getText() {
        return text;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public String getType() {
        return type;
    }

    /**
     * False unless withIntersect(true) was called on the builder.
     */
    public boolean shouldIntersect() {
        return intersect;
    }

    public List<FilterEntry> getEntries() {
        return entries;
    }

    public static class Builder {
        /**
         * Boxed so that null can stand for no colour given, which is also the default.
         */
        private Integer backgroundColor;
        private String imageUri;
        private String text;
        private TextStyle textStyle;
        private boolean intersect;
        /**
         * Defaults are an empty type string and an immutable empty entries list, so both getters
         * avoid null unless null is passed in explicitly.
         */
        private String type = "";
        private List<FilterEntry> entries = Collections.emptyList();

        public static Builder filter() {
            return new Builder();
        }

        public Builder withBackgroundColor(Integer backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder withImageUri(String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder withText(String text) {
            this.text = text;
            return this;
        }

        public Builder withTextStyle(TextStyle textStyle) {
            this.textStyle = textStyle;
            return this;
        }

        public Builder withIntersect(boolean intersect) {
            this.intersect = intersect;
            return this;
        }

        public Builder withType(String type) {
            this.type = type;
            return this;
        }

        public Builder withEntries(List<FilterEntry> entries) {
            this.entries = entries;
            return this;
        }

        public Filter build() {
            return new Filter(this);
        }
    }
}
