/*
 * Rebuilds a JsNotification from the row under the cursor, reversing
 * JsNotificationToContentValuesConverter. Each column is found by its NotificationTable name, the
 * type and context strings are turned back into their constants, and the raw params JSON goes
 * through the injected converter.
 */
package io.calvaza.android.rulesengine.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.constants.NotificationType;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

import static io.calvaza.android.rulesengine.engine.database.NotificationTable.CONTEXT;
import static io.calvaza.android.rulesengine.engine.database.NotificationTable.ID;
import static io.calvaza.android.rulesengine.engine.database.NotificationTable.PARAMS;
import static io.calvaza.android.rulesengine.engine.database.NotificationTable.TIMESTAMP;
import static io.calvaza.android.rulesengine.engine.database.NotificationTable.TOUR_ID;
import static io.calvaza.android.rulesengine.engine.database.NotificationTable.TYPE;

/**
 * The notification of the cursor's current js_notification row; the params are read back from their raw JSON.
 */
public class CursorToJsNotificationConverter implements Converter<Cursor, JsNotification> {

    /**
     * Receives the PARAMS text as stored, which may be NULL since the column allows it.
     */
    private final Converter<String, NotificationParams> jsonToNotificationParamsConverter;

    public CursorToJsNotificationConverter(Converter<String, NotificationParams> jsonToNotificationParamsConverter) {
        this.jsonToNotificationParamsConverter = jsonToNotificationParamsConverter;
    }

    @Override
    public JsNotification convert(Cursor cursor) {
        // The cursor must already be on a row and its projection must include all six columns, _id
        // too, or getColumnIndexOrThrow throws IllegalArgumentException. A null or unknown type
        // string comes back as NotificationType.DEFAULT, and params_tour_id may be null, as the
        // table allows.
        return JsNotification.Builder.jsNotification()
                .withId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)))
                .withTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow(TIMESTAMP)))
                .withType(NotificationType.notificationTypeFor(cursor.getString(cursor.getColumnIndexOrThrow(TYPE))))
                .withContext(NotificationContext.Builder.notificationContext()
                        .withJsKey(cursor.getString(cursor.getColumnIndexOrThrow(CONTEXT))).build())
                .withTourId(cursor.getString(cursor.getColumnIndexOrThrow(TOUR_ID)))
                .withParams(jsonToNotificationParamsConverter.convert(cursor.getString(cursor.getColumnIndexOrThrow(PARAMS))))
                .build();
    }
}
