package io.calvaza.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A query: the cursor it returns is converted, then closed, by the executor.
 */
public interface DatabaseCommand {

    Cursor call(SQLiteDatabase database);
}
