/*
 * Holds the data for one menu row: a link, an image URI, text, a text style, an optional
 * background color and a separator flag. All fields are final and are set only through the nested
 * Builder.
 */
package io.calvaza.android.ui.models;

public class MenuEntry {

    private final String link;
    private final String imageUri;
    private final String text;
    private final TextStyle textStyle;
    private final Integer backgroundColor;
    private final boolean hasSeparator;

    /**
     * Copies each builder field once. The builder stays reusable, and its later changes do not
     * affect this entry.
     */
    private MenuEntry(Builder builder) {
        link = builder.link;
        imageUri = builder.imageUri;
        text = builder.text;
        textStyle = builder.textStyle;
        hasSeparator = builder.hasSeparator;
        backgroundColor = builder.backgroundColor;
    }

    public String getLink() {
        return link;
    }

    /**
     * This is null when unset, because the builder gives imageUri no default, while link and text
     * start as empty strings.
     */
    public String getImageUri() {
        return imageUri;
    }

    public String getText() {
        return text;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    /**
     * A null value means no background color was given.
     */
    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public boolean hasSeparator() {
        return hasSeparator;
    }

    public static class Builder {

        private String link = "";
        private String imageUri;
        private String text = "";
        /**
         * The default style is a fresh TextStyle with no bold, italic or uppercase, no color, and
         * LEFT alignment. It is created once per builder and shared by every entry that builder
         * makes, unless withTextStyle replaces it.
         */
        private TextStyle textStyle = TextStyle.Builder.textStyle().build();
        /**
         * This defaults to false, so an entry has no separator unless withHasSeparator(true) is
         * called.
         */
        private boolean hasSeparator;
        private Integer backgroundColor;

        public static Builder menuEntry() {
            return new Builder();
        }

        /**
         * See {@link io.calvaza.android.ui.models.MenuEntry#link}
         */
        public Builder withLink(String link) {
            this.link = link;
            return this;
        }

        /**
         * See {@link io.calvaza.android.ui.models.MenuEntry#imageUri}
         */
        public Builder withImageUri(String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        /**
         * See {@link io.calvaza.android.ui.models.MenuEntry#text}
         */
        public Builder withText(String text) {
            this.text = text;
            return this;
        }

        /**
         * See {@link io.calvaza.android.ui.models.MenuEntry#textStyle}
         */
        public Builder withTextStyle(TextStyle textStyle) {
            this.textStyle = textStyle;
            return this;
        }

        /**
         * See {@link io.calvaza.android.ui.models.MenuEntry#hasSeparator}
         */
        public Builder withHasSeparator(boolean hasSeparator) {
            this.hasSeparator = hasSeparator;
            return this;
        }

        /**
         * See {@link io.calvaza.android.ui.models.MenuEntry#backgroundColor}
         */
        public Builder withBackgroundColor(Integer backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Each call returns a new entry built from the builder's current values.
         */
        public MenuEntry build() {
            return new MenuEntry(this);
        }
    }
}
