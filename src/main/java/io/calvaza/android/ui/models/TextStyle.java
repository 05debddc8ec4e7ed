/*
 * Holds text formatting: bold, uppercase and italic flags, an optional color and an alignment. All
 * fields are final and are set only through the nested Builder. StringToTextStyleConverter fills
 * that builder from parsed keywords, and MenuEntry uses a default instance when no style is given.
 */
package io.calvaza.android.ui.models;

public class TextStyle {

    private final boolean isBold;
    private final boolean isUppercase;
    private final boolean isItalic;
    /**
     * A null value means no color. When StringToTextStyleConverter sets it, the value is whatever
     * its injected color converter returned.
     */
    private final Integer color;
    private final Alignment alignment;

    private TextStyle(Builder builder) {
        isBold = builder.isBold;
        isUppercase = builder.isUppercase;
        isItalic = builder.isItalic;
        color = builder.color;
        alignment = builder.alignment;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isUppercase() {
        return isUppercase;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public Integer getColor() {
        return color;
    }

    public static class Builder {

        /**
         * The three flags default to false and color defaults to null, so an empty builder yields
         * plain text with no color.
         */
        private boolean isBold;
        private boolean isUppercase;
        private boolean isItalic;
        private Integer color;
        /**
         * Alignment starts at LEFT, so a style built without withAlignment still has an alignment.
         * Passing null to withAlignment overrides this default.
         */
        private Alignment alignment = Alignment.LEFT;

        public static Builder textStyle() {
            return new Builder();
        }

        /**
         * See {@link io.calvaza.android.ui.models.TextStyle#isBold}
         */
        public Builder withIsBold(boolean isBold) {
            this.isBold = isBold;
            return this;
        }

        /**
         * See {@link io.calvaza.android.ui.models.TextStyle#isUppercase}
         */
        public Builder withIsUppercase(boolean isUppercase) {
            this.isUppercase = isUppercase;
            return this;
        }

        /**
         * See {@link io.calvaza.android.ui.models.TextStyle#isItalic}
         */
        public Builder withIsItalic(boolean isItalic) {
            this.isItalic = isItalic;
            return this;
        }

        /**
         * See {@link io.calvaza.android.ui.models.TextStyle#alignment}
         */
        public Builder withAlignment(Alignment alignment) {
            this.alignment = alignment;
            return this;
        }

        /**
         * See {@link io.calvaza.android.ui.models.TextStyle#color}
         */
        public Builder withColor(Integer color) {
            this.color = color;
            return this;
        }

        /**
         * Returns a new TextStyle on each call, so the builder can be reused.
         */
        public TextStyle build() {
            return new TextStyle(this);
        }
    }
}
