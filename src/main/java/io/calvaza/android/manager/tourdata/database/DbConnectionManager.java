package io.calvaza.android.manager.tourdata.database;

import io.calvaza.android.database.DatabaseExecutor;

/**
 * Holds the connection to the local tour database.
 */
public interface DbConnectionManager {

    DatabaseExecutor databaseExecutor();

    /**
     * Closes the connection, so the next executor reopens the database file.
     */
    void refreshConnection();
}
