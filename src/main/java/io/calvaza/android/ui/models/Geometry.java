/*
 * Value object for a tile's column and row span; its fields are final and are set only from a
 * Builder through the private constructor.
 */
package io.calvaza.android.ui.models;

/**
 * Size of a grid tile in columns and rows. Immutable once built; 1x1 unless set.
 */
public class Geometry {

    private final int colspan;
    private final int rowspan;

    private Geometry(Builder builder) {
        colspan = builder.colspan;
        rowspan = builder.rowspan;
    }

    public int getColspan() {
        return colspan;
    }

    public int getRowspan() {
        return rowspan;
    }

    public static class Builder {

        /**
         * Each span defaults to 1, so an unset span covers one cell; the setters accept any int,
         * zero or negative included.
         */
        private int colspan = 1;
        private int rowspan = 1;

        public static Builder geometry() {
            return new Builder();
        }

        public Builder withColspan(int colspan) {
            this.colspan = colspan;
            return this;
        }

        public Builder withRowspan(int rowspan) {
            this.rowspan = rowspan;
            return this;
        }

        public Geometry build() {
            return new Geometry(this);
        }
    }
}
