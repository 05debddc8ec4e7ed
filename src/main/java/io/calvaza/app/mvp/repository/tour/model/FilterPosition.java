/*
 * Holds an immutable pair of integer positions, index and subIndex. The pair is built through the
 * nested Builder: call filterPosition(), chain withIndex and withSubIndex, then call build() to
 * copy both values.
 */
package io.calvaza.app.mvp.repository.tour.model;

public class FilterPosition {
    private final int index;
    private final int subIndex;

    public FilterPosition(final Builder builder) {
        this.index = builder.index;
        this.subIndex = builder.subIndex;
    }

    public int getIndex() {
        return index;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public static class Builder {
        /**
         * Any field left unset stays 0, so build() then gives a position with 0 in that field.
         */
        private int index;
        private int subIndex;

        public static Builder filterPosition() {
            return new Builder();
        }

        public Builder withIndex(final int index) {
            this.index = index;
            return this;
        }
        public Builder withSubIndex(final int subIndex) {
            this.subIndex = subIndex;
            return this;
        }
        public FilterPosition build() {
            return new FilterPosition(this);
        }
    }

}
