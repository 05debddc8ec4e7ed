/*
 * Robolectric tests of SqlDatabaseExecutor over a fresh test.db holding one NOT NULL text column.
 * One test checks that a query command's cursor is converted into a list and then closed. The
 * other checks that a statement failing inside a command undoes that command's earlier writes and
 * passes the error to the caller.
 */
package io.calvaza.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import io.calvaza.android.common.Converter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SqlDatabaseExecutorTest {

    private DatabaseExecutor executor;

    @Before
    public void setUp() {
        Database.initialize(RuntimeEnvironment.getApplication(), new DatabaseListener() {
            @Override
            public void onDatabaseCreate(SQLiteDatabase database) {
                database.execSQL("CREATE TABLE item (name TEXT NOT NULL)");
            }

            @Override
            public void onDatabaseUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }, "test.db", 1);
        // execute hands its result back to the calling thread, and both tests rely on that by
        // using the return value directly.
        executor = new SqlDatabaseExecutor(Executors.newSingleThreadExecutor(), Database.writableDatabase());
    }

    @Test
    public void commandReturnsConvertedRowsAndClosesTheCursor() {
        executor.execute(database -> {
            database.execSQL("INSERT INTO item (name) VALUES ('first')");
            database.execSQL("INSERT INTO item (name) VALUES ('second')");
        });
        // A one-element array lets the lambda pass the cursor out, so it can be checked for
        // closing after execute returns.
        final Cursor[] seen = new Cursor[1];
        // The cursor comes from readableDatabase rather than the command's argument, yet it still
        // sees the two rows the previous command inserted.
        List<String> names = executor.execute(
                database -> seen[0] = Database.readableDatabase().rawQuery("SELECT name FROM item ORDER BY name", null),
                CursorToListConverter.cursorToListConverter((Converter<Cursor, String>) cursor -> cursor.getString(0)));

        assertEquals(List.of("first", "second"), names);
        assertTrue(seen[0].isClosed());
    }

    @Test
    public void failingTransactionRollsBackAndReachesTheCaller() {
        try {
            executor.execute(database -> {
                database.execSQL("INSERT INTO item (name) VALUES ('kept?')");
                // The NULL breaks the column's NOT NULL constraint, so the first insert has to be
                // rolled back with it.
                database.execSQL("INSERT INTO item (name) VALUES (NULL)");
            });
            fail("the constraint failure should reach the caller");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("NOT NULL"));
        }
        // The converter maps a cursor with no row to -1, so a result of 0 shows the table is empty
        // rather than unreadable.
        int count = executor.execute(database -> database.rawQuery("SELECT count(*) FROM item", null),
                cursor -> cursor.moveToFirst() ? cursor.getInt(0) : -1);
        assertEquals(0, count);
    }
}
