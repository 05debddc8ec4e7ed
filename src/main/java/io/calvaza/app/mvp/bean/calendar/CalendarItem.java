/*
 * Describes one calendar event: when it happens, its types, texts, image, audience and price
 * details. Values are set on the nested Builder and copied into final fields when build() passes
 * the builder to the constructor. The item implements Serializable, and every field it holds is a
 * primitive, a String or a String array.
 */
package io.calvaza.app.mvp.bean.calendar;

import java.io.Serializable;

public class CalendarItem implements Serializable {

    /**
     * Set through the builder's withDate; it holds whatever value the caller passes, and 0 when
     * never set.
     */
    private final long timestamp;
    private final String[] types;
    private final String title;
    private final String description;
    private final String imageUrl;
    /**
     * Read through hasHour(); it is false unless withHour(true) was called on the builder.
     */
    private final boolean hasHour;
    private final boolean forChildren;
    private final String precisions;
    private final String prices;

    public CalendarItem(Builder builder) {
        timestamp = builder.timestamp;
        hasHour = builder.hasHour;
        types = builder.types;
        title = builder.title;
        description = builder.description;
        imageUrl = builder.imageUrl;
        forChildren = builder.forChildren;
        precisions = builder.precisions;
        prices = builder.prices;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String[] getTypes() {
        return types;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean hasHour() {
        return hasHour;
    }

    public boolean isForChildren() {
        return forChildren;
    }

    public String getPrecisions() {
        return precisions;
    }

    public String getPrices() {
        return prices;
    }

    public static class Builder {

        /**
         * Primitive fields default to 0 and false. types defaults to a zero-length array, and
         * title and description default to "", so those getters do not return null unless a
         * with-method passed null.
         */
        private long timestamp;
        private boolean hasHour;
        private String[] types = new String[0];
        private String title = "";
        private String description = "";
        private boolean forChildren;
        /**
         * Declared without private, so code in the same package can read or set it directly. Like
         * precisions and prices, it defaults to null.
         */
        String imageUrl;
        private String precisions;
        private String prices;

        public static Builder calendarItem() {
            return new Builder();
        }

        public Builder withDate(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder withHour(boolean hasHour) {
            this.hasHour = hasHour;
            return this;
        }

        public Builder withTypes(String[] types) {
            this.types = types;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder withIsForChildren(boolean forChildren) {
            this.forChildren = forChildren;
            return this;
        }

        /**
         * Sets the precisions value that getPrecisions() returns.
         */
        public Builder withPrecision(String precisions) {
            this.precisions = precisions;
            return this;
        }

        public Builder withPrices(String prices) {
            this.prices = prices;
            return this;
        }

        public CalendarItem build() {
            return new CalendarItem(this);
        }
    }
}
