package io.calvaza.android.database;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

/**
 * Runs commands and transactions on a database, blocking the caller until they end; a failure reaches the caller
 * as a RuntimeException.
 */
public interface DatabaseExecutor {

    <O> O execute(DatabaseCommand command, Converter<Cursor, O> converter);

    void execute(DatabaseTransaction transaction);
}
