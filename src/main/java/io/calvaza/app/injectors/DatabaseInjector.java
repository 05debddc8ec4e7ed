/*
 * Supplies the schema version and a DatabaseListener that passes each create and upgrade callback
 * on to the notification table listener and then the collection table listener. The collection
 * listener builds the collections, collection items and contributions tables. A new database and
 * one upgraded from an old version should end with the same tables, which is why the create and
 * upgrade paths repeat the same statements.
 */
package io.calvaza.app.injectors;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.database.DatabaseListener;
import io.calvaza.android.rulesengine.engine.database.NotificationTable;

import java.util.Arrays;
import java.util.List;

public class DatabaseInjector {

    /**
     * Schema version. The collection tables are added on upgrade only from versions below
     * DB_CONTINUUM_VERSION, so this must stay at least that value. Version 3 adds the
     * contributions table.
     */
    public static int DB_CURRENT_VERSION = 3;

    /**
     * Each call returns a new composite. Its listener list is built once per composite and is
     * fixed-size, because it comes from Arrays.asList.
     */
    public static DatabaseListener databaseListener() {
        return new DatabaseListener() {
            private final List<DatabaseListener> listeners = Arrays.asList(
                    NotificationTable.notificationTableListener(),
                    collectionTableListener());

            @Override
            public void onDatabaseCreate(SQLiteDatabase db) {
                // Listeners run in list order, so the notification table is created before the
                // collection tables.
                for (DatabaseListener listener : listeners) {
                    listener.onDatabaseCreate(db);
                }
            }

            @Override
            public void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion,
                                          int newVersion) {
                // Every listener receives the same old and new versions and decides for itself
                // which steps apply.
                for (DatabaseListener listener : listeners) {
                    listener.onDatabaseUpgrade(db, oldVersion, newVersion);
                }
            }
        };
    }

    /**
     * Upgrades from any version below this one get the full collections schema. For example, 1→3
     * runs the whole block and then creates contributions, while 2→3 only creates contributions.
     */
    public static int DB_CONTINUUM_VERSION = 2;

    /**
     * IF NOT EXISTS lets this statement run on every upgrade, and after onCreate, without failing
     * when the table is already there. contribution_id is the primary key, and deleted defaults to
     * 0.
     */
    private static final String CREATE_CONTRIBUTIONS_TABLE = "CREATE TABLE IF NOT EXISTS continuum_collection_contributions (collection_id TEXT NOT NULL, contribution_id TEXT NOT NULL PRIMARY KEY, local_path TEXT, uri TEXT, mime_type TEXT, note TEXT, deleted NUMBER NOT NULL DEFAULT 0, timestamp NUMBER NOT NULL, api_id TEXT);";

    private static DatabaseListener collectionTableListener() {
        return new DatabaseListener() {

            @Override
            public void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion,
                                          int newVersion) {
                // The ALTER TABLE ADD COLUMN statements have no IF NOT EXISTS guard. This block
                // therefore relies on oldVersion being below 2, which means the added columns are
                // not present yet.
                if (oldVersion < DB_CONTINUUM_VERSION) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS continuum_collections (_id TEXT NOT NULL PRIMARY KEY, timestamp NUMBER NOT NULL, title TEXT NOT NULL, description TEXT NOT NULL );");
                    db.execSQL("ALTER TABLE continuum_collections ADD COLUMN api_id TEXT; ");
                    db.execSQL("ALTER TABLE continuum_collections ADD COLUMN deleted NUMBER NOT NULL DEFAULT 0;");
                    db.execSQL("ALTER TABLE continuum_collections ADD COLUMN tag TEXT; ");
                    db.execSQL("CREATE TABLE IF NOT EXISTS continuum_collection_items (collection_id TEXT NOT NULL, node_id TEXT NOT NULL);");
                    db.execSQL("ALTER TABLE continuum_collection_items ADD COLUMN api_id TEXT");
                    db.execSQL("ALTER TABLE continuum_collection_items ADD COLUMN deleted NUMBER NOT NULL DEFAULT 0;");
                    db.execSQL("ALTER TABLE continuum_collection_items ADD COLUMN timestamp NUMBER NOT NULL DEFAULT 0");
                }
                // Databases made at version 2 have no contributions table yet.
                db.execSQL(CREATE_CONTRIBUTIONS_TABLE);
            }

            @Override
            public void onDatabaseCreate(SQLiteDatabase db) {
                // Must stay in step with the upgrade block above, so that fresh and upgraded
                // databases get identical columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS continuum_collections (_id TEXT NOT NULL PRIMARY KEY, timestamp NUMBER NOT NULL, title TEXT NOT NULL, description TEXT NOT NULL );");
                db.execSQL("ALTER TABLE continuum_collections ADD COLUMN api_id TEXT; ");
                db.execSQL("ALTER TABLE continuum_collections ADD COLUMN deleted NUMBER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE continuum_collections ADD COLUMN tag TEXT; ");
                db.execSQL("CREATE TABLE IF NOT EXISTS continuum_collection_items (collection_id TEXT NOT NULL, node_id TEXT NOT NULL);");
                db.execSQL("ALTER TABLE continuum_collection_items ADD COLUMN api_id TEXT");
                db.execSQL("ALTER TABLE continuum_collection_items ADD COLUMN deleted NUMBER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE continuum_collection_items ADD COLUMN timestamp NUMBER NOT NULL DEFAULT 0");
                db.execSQL(CREATE_CONTRIBUTIONS_TABLE);
            }
        };
    }


}
