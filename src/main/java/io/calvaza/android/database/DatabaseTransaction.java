package io.calvaza.android.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Writes run by the executor inside one transaction.
 */
public interface DatabaseTransaction {

    void call(SQLiteDatabase database);
}
