/*
 * Opens the SQLite database at the file reported by the info provider on first use and caches that
 * handle. Every databaseExecutor call wraps the cached handle with the shared executor service,
 * and refreshConnection closes it so the next call reopens the file.
 */
package io.calvaza.android.manager.tourdata.database.manager;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.SqlDatabaseExecutor;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.database.DbInfoProvider;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * Default implementation of the {@link io.calvaza.android.manager.tourdata.database.DbConnectionManager}
 */
public class DefaultDbConnectionManager implements DbConnectionManager {
    private final DbInfoProvider infoProvider;
    private final ExecutorService executorService;
    /**
     * Passed to SQLiteDatabase.openDatabase; the two-argument constructor uses OPEN_READONLY.
     */
    private final int dbOpeningFlags;
    /**
     * Null before the first databaseExecutor call and again after refreshConnection.
     */
    private SQLiteDatabase db;

    public DefaultDbConnectionManager(DbInfoProvider infoProvider, ExecutorService executorService) {
        this(infoProvider, executorService, SQLiteDatabase.OPEN_READONLY);
    }

    public DefaultDbConnectionManager(DbInfoProvider infoProvider, ExecutorService executorService, int dbOpeningFlags) {
        this.infoProvider = infoProvider;
        this.executorService = executorService;
        this.dbOpeningFlags = dbOpeningFlags;
    }

    @Override
    public DatabaseExecutor databaseExecutor() {
        // The file is opened only on the first call; later calls get a fresh SqlDatabaseExecutor
        // around the same handle.
        if (db == null) {
            File databaseFile = infoProvider.databaseFile();
            if (databaseFile.exists()) {
                db = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null, dbOpeningFlags);
            } else {
                // A missing file is rejected here instead of being handed to SQLite.
                throw new IllegalStateException("database not found at " + databaseFile);
            }
        }
        return new SqlDatabaseExecutor(executorService, db);
    }

    @Override
    public void refreshConnection() {
        if (db != null) {
            // Executors obtained earlier still hold this closed handle, so callers need a new one
            // from databaseExecutor.
            db.close();
            db = null;
        }
    }
}
