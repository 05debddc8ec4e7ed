/*
 * Keeps the link between local rows and their server-side ids by reading and writing the api_id
 * column of the collection, item and contribution tables. Lookups run synchronously through
 * databaseExecutor and return the first matching string, or null when no row matches. The pair
 * methods write api_id onto an existing local row once it exists remotely; the ToDelete queries
 * list api_ids of rows soft-deleted locally that had been paired, and the markRemote methods then
 * remove rows by api_id. A row soft-deleted before it was ever paired has no api_id and so is
 * never listed for remote deletion.
 */
package io.calvaza.android.continuum.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;

import java.util.List;

public class DbSyncedItemsRepository implements SyncedItemsRepository {

    private final DatabaseExecutor databaseExecutor;

    /**
     * Turns a cursor into a list of strings with the injected per-row converter; every query in
     * this class selects a single column.
     */
    private final Converter<Cursor, List<String>> cursorToStringListConverter;

    public DbSyncedItemsRepository(DatabaseExecutor databaseExecutor, Converter<Cursor, String> cursorToStringConverter) {
        this.databaseExecutor = databaseExecutor;

        this.cursorToStringListConverter = new CursorToListConverter<>(cursorToStringConverter);
    }

    @Override
    public String remoteCollectionIdFor(final String localCollectionId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                return database.query("continuum_collections", array("api_id"), "_id = ?", array(localCollectionId), null, null, null);
            }
        }, cursorToStringListConverter);

        // Only the first row is used; with no row for this _id the result is null.
        return ListUtils.isNotEmpty(result) ? result.get(0) : null;
    }

    @Override
    public String localCollectionIdFor(final String remoteCollectionId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                return database.query("continuum_collections", array("_id"), "api_id = ?", array(remoteCollectionId), null, null, null);
            }
        }, cursorToStringListConverter);

        return ListUtils.isNotEmpty(result) ? result.get(0) : null;
    }

    @Override
    public String remoteCollectionIdContaining(final String remoteItemId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
               // Implicit join: finds the item row with this remote id, follows its collection_id
               // to the collection row, and returns that collection's api_id, or null when either
               // is missing.
               String query = "SELECT collection.api_id FROM continuum_collections collection,   continuum_collection_items items WHERE items.collection_id = collection._id AND items.api_id = ? ";
                return database.rawQuery(query, array(remoteItemId));
            }
        }, cursorToStringListConverter);

        return ListUtils.isNotEmpty(result) ? result.get(0) : null;
    }

    @Override
    public String remoteCollectionIdContainingContribution(final String remoteContributionId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Same join as remoteCollectionIdContaining, but through the contributions table.
                String query = "SELECT collection.api_id FROM continuum_collections collection,   continuum_collection_contributions contributions WHERE contributions.collection_id = collection._id AND contributions.api_id = ? ";
                return database.rawQuery(query, array(remoteContributionId));
            }
        }, cursorToStringListConverter);

        return ListUtils.isNotEmpty(result) ? result.get(0) : null;
    }

    @Override
    public String remoteItemIdFor(final String localCollectionId, final String localItemId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // An item is keyed by collection and node together, since one node can be in
                // several collections; addToCollection keeps one row per pair, so the first row is
                // the only one.
                return database.query("continuum_collection_items", array("api_id"), "collection_id = ? AND node_id = ?", array(localCollectionId, localItemId), null, null, null);
            }
        }, cursorToStringListConverter);

        return ListUtils.isNotEmpty(result) ? result.get(0) : null;
    }

    @Override
    public String remoteContributionIdFor(final String localContributionId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                return database.query("continuum_collection_contributions", array("api_id"), "contribution_id = ?", array(localContributionId), null, null, null);
            }
        }, cursorToStringListConverter);

        return ListUtils.isNotEmpty(result) ? result.get(0) : null;
    }

    @Override
    public String localItemIdFor(final String remoteItemId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Matches on api_id alone; if several rows carried the same api_id, the first one
                // returned wins.
                return database.query("continuum_collection_items", array("node_id"), "api_id = ?", array(remoteItemId), null, null, null);
            }
        }, cursorToStringListConverter);

        return ListUtils.isNotEmpty(result) ? result.get(0) : null;
    }

    @Override
    public String localContributionIdFor(final String remoteContributionId) {
        List<String> result = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                return database.query("continuum_collection_contributions", array("contribution_id"), "api_id = ?", array(remoteContributionId), null, null, null);
            }
        }, cursorToStringListConverter);

        return ListUtils.isNotEmpty(result) ? result.get(0) : null;
    }

    @Override
    public void pairCollection(final String localCollectionId, final String remoteCollectionId) {
        databaseExecutor.execute(new DatabaseTransaction() {

            @Override
            public void call(SQLiteDatabase database) {
                // Updates nothing when no collection has this _id; no row is created.
                ContentValues values = new ContentValues();
                values.put("api_id", remoteCollectionId);
                database.update("continuum_collections", values, "_id = ?", array(localCollectionId));
            }
        });
    }

    @Override
    public void pairItem(final String localCollectionId, final String localItemId, final String remoteItemId) {
        databaseExecutor.execute(new DatabaseTransaction() {

            @Override
            public void call(SQLiteDatabase database) {
                ContentValues values = new ContentValues();
                values.put("api_id", remoteItemId);
                // Pairs the row for this collection and node; because addToCollection replaces
                // that row, re-adding the node later drops this api_id.
                database.update("continuum_collection_items", values, "collection_id = ? AND node_id = ?", array(localCollectionId, localItemId));
            }
        });
    }

    @Override
    public void pairContribution(final String localContributionId, final String remoteContributionId, final String remoteUrl) {
        databaseExecutor.execute(new DatabaseTransaction() {

            @Override
            public void call(SQLiteDatabase database) {
                ContentValues values = new ContentValues();
                // Also stores the remote url in uri, which the contribution reads return.
                values.put("api_id", remoteContributionId);
                values.put("uri", remoteUrl);

                database.update("continuum_collection_contributions", values, "contribution_id = ?", array(localContributionId));
            }
        });
    }

    @Override
    public List<String> remoteCollectionIdsToDelete() {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Soft-deleted collections that were paired; rows with no api_id were never on the
                // server and are skipped.
                return database.query("continuum_collections", array("api_id"), "deleted = 1 AND api_id IS NOT NULL", null, null, null, null);
            }
        }, cursorToStringListConverter);
    }

    @Override
    public List<String> remoteItemIdsToDelete() {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Same rule as for collections, applied to collection items.
                return database.query("continuum_collection_items", array("api_id"), "deleted = 1 AND api_id IS NOT NULL", null, null, null, null);
            }
        }, cursorToStringListConverter);
    }

    @Override
    public List<String> remoteContributionIdsToDelete() {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Same rule as for collections, applied to contributions.
                return database.query("continuum_collection_contributions", array("api_id"), "deleted = 1 AND api_id IS NOT NULL", null, null, null, null);
            }
        }, cursorToStringListConverter);
    }

    @Override
    public void markRemoteCollectionAsDeleted(final String remoteCollectionId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Removes any local collection row with this api_id, whether or not it was flagged
                // as deleted, which ends the soft-delete cycle started by delete.
                database.delete("continuum_collections", "api_id = ?", array(remoteCollectionId));
            }
        });
    }

    @Override
    public void markRemoteItemAsDeleted(final String remoteItemId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Removes the item row with this api_id outright, deleted flag or not.
                database.delete("continuum_collection_items", "api_id = ?", array(remoteItemId));
            }
        });
    }

    @Override
    public void markRemoteContributionAsDeleted(final String remoteContributionId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Removes the contribution row with this api_id outright, deleted flag or not.
                database.delete("continuum_collection_contributions", "api_id = ?", array(remoteContributionId));
            }
        });
    }

    /**
     * Varargs helper that hands back its arguments as the String[] that query, update and delete
     * take for columns and selection values.
     */
    private String[] array(String... args) {
        return args;
    }
}
