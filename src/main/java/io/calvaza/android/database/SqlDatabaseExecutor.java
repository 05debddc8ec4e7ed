/*
 * Runs database work on an executor service and blocks the caller until it finishes. For a query,
 * the cursor is converted and then closed. A transaction commits only when its writes return
 * normally. Any failure is rethrown on the caller's thread as a RuntimeException.
 */
package io.calvaza.android.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

public class SqlDatabaseExecutor implements DatabaseExecutor {

    private final ExecutorService executorService;
    private final SQLiteDatabase database;

    public SqlDatabaseExecutor(ExecutorService executorService, SQLiteDatabase database) {
        this.executorService = executorService;
        this.database = database;
    }

    @Override
    public <O> O execute(final DatabaseCommand command, final Converter<Cursor, O> converter) {
        return await(new Callable<O>() {
            @Override
            public O call() {
                Cursor cursor = command.call(database);
                try {
                    return converter.convert(cursor);
                } finally {
                    // Closing in finally frees the cursor even when the converter throws; the null
                    // check allows a command to return no cursor.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    @Override
    public void execute(final DatabaseTransaction transaction) {
        await(new Callable<Void>() {
            @Override
            public Void call() {
                database.beginTransaction();
                try {
                    transaction.call(database);
                    // The transaction is marked successful only after the writes return, so
                    // endTransaction rolls back if they throw.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
        });
    }

    private <O> O await(Callable<O> callable) {
        try {
            return executorService.submit(callable).get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // Unwraps the task's exception, so the caller sees the original RuntimeException
            // instead of an ExecutionException.
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which was cleared when get() threw
            // InterruptedException, before reporting the interruption.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }
}
