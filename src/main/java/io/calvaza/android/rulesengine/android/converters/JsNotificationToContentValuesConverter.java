/*
 * Flattens a JsNotification into the column values of one js_notification row, storing type and
 * context by their JavaScript keys.
 */
package io.calvaza.android.rulesengine.android.converters;

import android.content.ContentValues;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.model.JsNotification;

import static io.calvaza.android.rulesengine.engine.database.NotificationTable.CONTEXT;
import static io.calvaza.android.rulesengine.engine.database.NotificationTable.PARAMS;
import static io.calvaza.android.rulesengine.engine.database.NotificationTable.TIMESTAMP;
import static io.calvaza.android.rulesengine.engine.database.NotificationTable.TOUR_ID;
import static io.calvaza.android.rulesengine.engine.database.NotificationTable.TYPE;

/**
 * A js_notification row, without its _id (the database assigns it).
 */
public class JsNotificationToContentValuesConverter implements Converter<JsNotification, ContentValues> {

    @Override
    public ContentValues convert(JsNotification notification) {
        ContentValues values = new ContentValues();
        values.put(TIMESTAMP, notification.getTimestamp());
        // A missing type is stored as NULL, which CursorToJsNotificationConverter reads back as
        // NotificationType.DEFAULT.
        values.put(TYPE, notification.getType() == null ? null : notification.getType().getJsKey());
        // Likewise a missing context becomes NULL.
        values.put(CONTEXT, notification.getContext() == null ? null : notification.getContext().getJsKey());
        values.put(TOUR_ID, notification.getTourId());
        // The notification must carry params, as they are read without a null check; only their
        // raw JSON is stored.
        values.put(PARAMS, notification.getParams().getRawParams());
        return values;
    }
}
