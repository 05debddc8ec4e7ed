/*
 * Represents a point-of-interest notification: it extends NotificationItem, reports Type.POI and
 * carries a timestamp and a PoiListItem, both set through a Builder because the constructor is
 * private.
 */
package io.calvaza.app.mvp.bean.notification;

import io.calvaza.app.mvp.bean.PoiListItem;

public class PoiNotificationItem extends NotificationItem {

    private final long timestamp;
    private final PoiListItem poiListItem;

    private PoiNotificationItem(Builder builder) {
        timestamp = builder.timestamp;
        poiListItem = builder.poiListItem;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public Type getType() {
        // Always POI, whatever values the builder held.
        return Type.POI;
    }

    public PoiListItem getPoiListItem() {
        return poiListItem;
    }

    public static class Builder {

        /**
         * Without setter calls the timestamp stays 0 and poiListItem stays null.
         */
        private long timestamp;
        private PoiListItem poiListItem;

        public static Builder poiNotificationItem() {
            return new Builder();
        }

        public Builder withTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder withPoiListItem(PoiListItem poiListItem) {
            this.poiListItem = poiListItem;
            return this;
        }

        public PoiNotificationItem build() {
            return new PoiNotificationItem(this);
        }
    }
}
