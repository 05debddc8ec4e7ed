/*
 * Holds one writable and one readable database handle for the whole process, opened by initialize
 * through DefaultDatabaseManager. The two accessors throw a RuntimeException until initialize has
 * run, and every method locks on the class object, so a reader never sees a half-finished
 * initialize.
 */
package io.calvaza.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Database {

    private static SQLiteDatabase writableDatabase;
    private static SQLiteDatabase readableDatabase;

    public static void initialize(Context context, DatabaseListener databaseListener, String databaseName,
                                  int databaseVersion) {
        synchronized (Database.class) {
            // The application context is passed instead of the given one, so the helper is not
            // tied to a short-lived component such as an activity.
            DefaultDatabaseManager manager = new DefaultDatabaseManager(context.getApplicationContext(),
                    databaseListener, databaseName, databaseVersion);
            // Each call builds a new helper and replaces both handles; opening the writable
            // database is what runs onCreate or onUpgrade when the stored version differs.
            writableDatabase = manager.getWritableDatabase();
            readableDatabase = manager.getReadableDatabase();
        }
    }

    public static synchronized SQLiteDatabase writableDatabase() {
        if (writableDatabase != null) {
            return writableDatabase;
        }
        throw new RuntimeException("Database.initialize should be called before anything");
    }

    public static synchronized SQLiteDatabase readableDatabase() {
        if (readableDatabase != null) {
            return readableDatabase;
        }
        throw new RuntimeException("Database.initialize should be called before anything");
    }
}
