/*
 * Stores JsNotification records in the js_notification table through a DatabaseExecutor. Reads run
 * a DatabaseCommand whose Cursor the list converter turns into JsNotification objects. Deletions
 * run a DatabaseTransaction, and inserts pass through the ContentValues converter. Alongside the
 * table it keeps an in-memory activation flag that is never written to the database.
 */
package io.calvaza.android.rulesengine.android.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.repository.NotificationRepository;

import java.util.List;

public class DbNotificationRepository implements NotificationRepository {

    private final DatabaseExecutor databaseExecutor;
    private final Converter<JsNotification, ContentValues> jsNotificationToContentValuesConverter;
    private final Converter<Cursor, List<JsNotification>> cursorToJsNotificationListConverter;
    /**
     * Flag for this instance only, false after construction and lost with the object. Only
     * activateNotification and deactivateNotification change it.
     */
    private boolean notification_activation;


    public DbNotificationRepository(DatabaseExecutor databaseExecutor, Converter<JsNotification, ContentValues> jsNotificationToContentValuesConverter, Converter<Cursor, List<JsNotification>> cursorToJsNotificationListConverter) {
        this.databaseExecutor = databaseExecutor;
        this.jsNotificationToContentValuesConverter = jsNotificationToContentValuesConverter;
        this.cursorToJsNotificationListConverter = cursorToJsNotificationListConverter;
    }

    @Override
    public List<JsNotification> getAllNotifications() {
        // The executor runs the query and hands its Cursor to cursorToJsNotificationListConverter,
        // which builds the returned list.
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                // Null columns and null selection return every column of every row, newest
                // timestamp first.
                return db.query("js_notification",
                        null,
                        null,
                        null,
                        null,
                        null,
                        "timestamp DESC");
            }
        }, cursorToJsNotificationListConverter);
    }

    @Override
    public JsNotification getNotification(long notificationId) {
        List<JsNotification> jsNotifications = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                return db.query("js_notification",
                        null,
                        "_id = ?",
                        new String[]{String.valueOf(notificationId)},
                        null,
                        null,
                        null,
                        null);
            }
        }, cursorToJsNotificationListConverter);
        // Returns the first matching row, or null when no row has this id.
        if (ListUtils.isNotEmpty(jsNotifications)) {
            return jsNotifications.get(0);
        }
        return null;
    }

    @Override
    public void clearAll() {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase db) {
                db.delete("js_notification", null, null);
            }
        });
    }

    @Override
    public void clearTourItems() {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase db) {
                // Removes only rows that carry a tour id, leaving notifications without
                // params_tour_id in place.
                db.delete("js_notification", "params_tour_id is not null", null);
            }
        });
    }

    @Override
    public JsNotification addNotification(final JsNotification jsNotification){
        List<JsNotification> jsNotifications = databaseExecutor.execute(new DatabaseCommand() {

            @Override
            public Cursor call(SQLiteDatabase db) {
                // The new row is read back by the id that insert returns, so the caller gets the
                // values as stored. db.insert returns -1 on failure; the query for _id = -1 then
                // finds no row and the method returns null.
                long id = db.insert("js_notification", null, jsNotificationToContentValuesConverter.convert(jsNotification));
                return db.query("js_notification",
                        null,
                        "_id = ?",
                        new String[]{String.valueOf(id)},
                        null,
                        null,
                        null,
                        null);
            }
        }, cursorToJsNotificationListConverter);
        if (ListUtils.isNotEmpty(jsNotifications)){
            return jsNotifications.get(0);
        }
        return null;
    }

    @Override
    public boolean notificationActivate() {
        // Reports the in-memory flag, not a stored value.
        return notification_activation;
    }

    @Override
    public void activateNotification() {
        notification_activation = true;
    }

    @Override
    public void deactivateNotification() {
        notification_activation = false;
    }

}
