/*
 * Callbacks for creating the database schema and for moving it between versions.
 */
package io.calvaza.android.database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseListener {

    void onDatabaseCreate(SQLiteDatabase database);

    void onDatabaseUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
}
