/*
 * Names the columns both notification converters use and creates the table through a
 * DatabaseListener.
 */
package io.calvaza.android.rulesengine.engine.database;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;

/**
 * The js_notification table: one row per notification the scenario raised, params kept as their raw JSON.
 */
public class NotificationTable {

    public static final String TABLE = "js_notification";
    public static final String ID = "_id";
    public static final String TIMESTAMP = "timestamp";
    public static final String TYPE = "type";
    public static final String CONTEXT = "context";
    /**
     * The tour id column; CursorToJsNotificationConverter reads it as the tour id, and it may hold
     * NULL.
     */
    public static final String TOUR_ID = "params_tour_id";
    public static final String PARAMS = "params";

    public static DatabaseListener notificationTableListener() {
        return new DatabaseListener() {
            @Override
            public void onDatabaseCreate(SQLiteDatabase database) {
                // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
                database.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + TIMESTAMP + " INTEGER, " + TYPE + " TEXT, " + CONTEXT + " TEXT, "
                        + TOUR_ID + " TEXT NULL, " + PARAMS + " TEXT)");
            }

            // No upgrade step, so the table keeps its original schema across database version
            // changes and is only created with a new database.
            @Override
            public void onDatabaseUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
    }
}
