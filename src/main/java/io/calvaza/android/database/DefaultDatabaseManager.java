/*
 * An SQLiteOpenHelper that hands table creation and version upgrades to a DatabaseListener and
 * turns on SQLite foreign key enforcement for writable connections.
 */
package io.calvaza.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DefaultDatabaseManager extends SQLiteOpenHelper {

    private final DatabaseListener listener;

    public DefaultDatabaseManager(Context context, DatabaseListener listener, String databaseName,
                                  int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
        this.listener = listener;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("PRAGMA foreign_keys=ON");
        listener.onDatabaseCreate(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        listener.onDatabaseUpgrade(sqLiteDatabase, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON");
        }
    }

}
