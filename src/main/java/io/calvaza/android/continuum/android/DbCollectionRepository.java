/*
 * Stores collections, the nodes placed in them and the contributions added to them in three SQLite
 * tables, and exposes them as RxJava 1 Singles and Completables. Each read builds a
 * DatabaseCommand that returns a Cursor, which databaseExecutor hands to one of the list
 * converters built in the constructor. Writes are DatabaseTransaction callbacks. Removal has two
 * forms: the delete methods set deleted to 1 and keep the row, which reads then filter out, while
 * the drop methods remove the row outright. Creation inserts a row under a fresh uuid and reads it
 * back by that uuid, so the caller gets the model as stored.
 */
package io.calvaza.android.continuum.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;

import java.util.List;

import rx.Completable;
import rx.Single;
import rx.functions.Func0;
import rx.functions.Func1;

public class DbCollectionRepository implements CollectionRepository {

    /**
     * Wraps the single-row collection converter from the constructor so a whole cursor becomes a
     * list; getCollections, getCollectionWithTag and create all use it.
     */
    private final Converter<Cursor, List<Collection>> cursorToCollectionListConverter;

    /**
     * Supplies the _id of each new collection and the contribution_id of each new contribution.
     */
    private final Provider<String> uuidGenerator;

    /**
     * Fallback value for the timestamp column whenever a descriptor or caller passes a null
     * creation date.
     */
    private final Provider<Long> timestampProvider;

    /**
     * Reads the single COUNT(*) value in isInCollection.
     */
    private final Converter<Cursor, Integer> cursorToIntConverter;
    /**
     * Used by getNodesIn and getDeletedNodesIn.
     */
    private final Converter<Cursor, List<CollectionNode>> cursorToCollectionNodeListConverter;
    /**
     * Used by the contribution reads and by contributeToCollection's read-back.
     */
    private final Converter<Cursor, List<Contribution>> cursorToContributionListConverter;

    private final DatabaseExecutor databaseExecutor;

    public DbCollectionRepository(DatabaseExecutor databaseExecutor, Provider<String> uuidProvider,
                                  Provider<Long> timestampProvider,
                                  Converter<Cursor, Collection> collectionConverter,
                                  Converter<Cursor, Integer> cursorToIntConverter,
                                  Converter<Cursor, CollectionNode> nodeConverter,
                                  Converter<Cursor, Contribution> contributionConverter) {
        this.databaseExecutor = databaseExecutor;
        this.timestampProvider = timestampProvider;

        // Each row converter is wrapped once here and the wrapper is reused for every query.
        this.cursorToCollectionListConverter = new CursorToListConverter<>(collectionConverter);
        this.uuidGenerator = uuidProvider;
        this.cursorToIntConverter = cursorToIntConverter;

        this.cursorToCollectionNodeListConverter = new CursorToListConverter<>(nodeConverter);
        this.cursorToContributionListConverter = new CursorToListConverter<>(contributionConverter);
    }

    @Override
    public Single<List<Collection>> getCollections() {
        // defer runs the query only on subscription and again for each subscriber, so each one
        // sees the table as it is at that moment.
        return Single.defer(new Func0<Single<List<Collection>>>() {
            @Override
            public Single<List<Collection>> call() {
                return Single.just(databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Returns collections not flagged as deleted, oldest timestamp first; the
                        // null column list selects every column. A row whose deleted is NULL also
                        // fails deleted != 1, because SQL comparisons with NULL are never true.
                        return database.query("continuum_collections", null, "deleted != 1", null, null, null, "timestamp ASC");
                    }
                }, cursorToCollectionListConverter));
            }
        });
    }

    @Override
    public Single<Collection> getCollectionWithTag(final String tag) {
        return Single.defer(new Func0<Single<Collection>>() {
            @Override
            public Single<Collection> call() {
                return Single.just(databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Unlike getCollections this ignores the deleted flag, so a soft-deleted
                        // collection with the tag is still found.
                        return database.query("continuum_collections", null, "tag = ?", new String[]{tag}, null, null, "timestamp ASC");
                    }
                }, cursorToCollectionListConverter)).map(new Func1<List<Collection>, Collection>() {
                    @Override
                    public Collection call(List<Collection> collections) {
                        // With no matching row the Single emits null rather than failing; with
                        // several, the one with the earliest timestamp wins because of the
                        // ordering above.
                        Collection result = null;

                        if (ListUtils.isNotEmpty(collections)) {
                            result = collections.get(0);
                        }

                        return result;
                    }
                });
            }
        });
    }

    @Override
    public Single<Collection> create(final CollectionDescriptor collectionDescriptor) {
        return Single.defer(new Func0<Single<Collection>>() {
            @Override
            public Single<Collection> call() {
                // Insert and read-back run inside one DatabaseCommand, so the query sees the row
                // just written.
                List<Collection> result = databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // A null creation date falls back to timestampProvider: a descriptor with
                        // creationDate 1000 stores 1000, one with null stores whatever the
                        // provider returns now.
                        Long creationDate = collectionDescriptor.getCreationDate();

                        ContentValues contentValues = new ContentValues();
                        String uuid = uuidGenerator.get();
                        contentValues.put("_id", uuid);
                        contentValues.put("timestamp", creationDate == null ? timestampProvider.get() : creationDate);
                        // nullSafe stores an empty string instead of null for a missing title or
                        // description.
                        contentValues.put("title", nullSafe(collectionDescriptor.getTitle()));
                        contentValues.put("description", nullSafe(collectionDescriptor.getDescription()));

                        // The tag column is written only for a non-empty tag; otherwise the insert
                        // leaves it out and the table's default applies.
                        if (StringUtils.isNotEmpty(collectionDescriptor.getTag())) {
                            contentValues.put("tag", collectionDescriptor.getTag());
                        }

                        database.insert("continuum_collections", null, contentValues);

                        // Reads the new row back by its generated uuid, so the returned model
                        // reflects the stored columns rather than the descriptor.
                        return database.query("continuum_collections", null, "_id = ?", new String[]{uuid}, null, null, null, null);
                    }
                }, cursorToCollectionListConverter);

                // If the read-back finds nothing, the Single fails with IllegalStateException
                // instead of emitting null.
                return ListUtils.isNotEmpty(result) ? Single.just(result.get(0)) : Single.<Collection>error(new IllegalStateException());
            }
        });
    }

    @Override
    public Single<List<CollectionNode>> getNodesIn(final String collectionId) {
        return Single.defer(new Func0<Single<List<CollectionNode>>>() {
            @Override
            public Single<List<CollectionNode>> call() {
             return Single.just(databaseExecutor.execute(new DatabaseCommand() {
                 @Override
                 public Cursor call(SQLiteDatabase database) {
                     // distinct applies to the (node_id, timestamp) pair, not to node_id alone;
                     // ordering by timestamp lists nodes oldest first.
                     String query = "SELECT distinct(node_id), timestamp FROM continuum_collection_items WHERE deleted != 1  AND collection_id = ?  ORDER BY timestamp";
                     return database.rawQuery(query, new String[]{collectionId});
                 }
             }, cursorToCollectionNodeListConverter));
            }
        });
    }

    @Override
    public Single<List<CollectionNode>> getDeletedNodesIn(final String collectionId) {
        return Single.defer(new Func0<Single<List<CollectionNode>>>() {
            @Override
            public Single<List<CollectionNode>> call() {
                return Single.just(databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Same shape as getNodesIn but keeps only soft-deleted rows, and with no
                        // ORDER BY the row order is whatever SQLite returns.
                        String query = "SELECT distinct(node_id), timestamp FROM continuum_collection_items WHERE deleted == 1  AND collection_id = ? ";
                        return database.rawQuery(query, new String[]{collectionId});
                    }
                }, cursorToCollectionNodeListConverter));
            }
        });
    }

    @Override
    public Single<List<Contribution>> getContributionsIn(final String collectionId) {
        return Single.defer(new Func0<Single<List<Contribution>>>() {
            @Override
            public Single<List<Contribution>> call() {
                return Single.just(databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Returns contributions not flagged as deleted, oldest first; distinct
                        // covers the whole selected column set.
                        String query = "SELECT distinct(contribution_id), timestamp, mime_type, local_path, note, uri FROM continuum_collection_contributions WHERE deleted != 1  AND collection_id = ?  ORDER BY timestamp";
                        return database.rawQuery(query, new String[]{collectionId});
                    }
                }, cursorToContributionListConverter));
            }
        });
    }

    @Override
    public Single<List<Contribution>> getDeletedContributionsIn(final String collectionId) {
        return Single.defer(new Func0<Single<List<Contribution>>>() {
            @Override
            public Single<List<Contribution>> call() {
                return Single.just(databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Only soft-deleted contributions, with no ordering.
                        String query = "SELECT distinct(contribution_id), timestamp, mime_type, local_path, note, uri FROM continuum_collection_contributions WHERE deleted == 1  AND collection_id = ? ";
                        return database.rawQuery(query, new String[]{collectionId});
                    }
                }, cursorToContributionListConverter));
            }
        });
    }

    @Override
    public Completable delete(final String collectionId) {
        // The update runs synchronously when delete is called, not on subscription, and the
        // returned Completable is already complete. Flagging instead of removing hides the
        // collection from getCollections while keeping its row, so remoteCollectionIdsToDelete can
        // still report its api_id.
        databaseExecutor.execute(new DatabaseTransaction() {

            @Override
            public void call(SQLiteDatabase database) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("deleted", 1);
                // Only the collection row is flagged; its items and contributions keep their own
                // deleted values.
                database.update("continuum_collections", contentValues, "_id = ?", new String[]{collectionId});
            }
        });

        return Completable.complete();
    }

    @Override
    public Completable drop(final String collectionId) {
        // Removes the collection row at once; rows in the item and contribution tables that refer
        // to it are not removed here, and since the row is gone it never appears in
        // remoteCollectionIdsToDelete.
        databaseExecutor.execute(new DatabaseTransaction() {

            @Override
            public void call(SQLiteDatabase database) {
                database.delete("continuum_collections", "_id = ?", new String[]{collectionId});
            }
        });

        return Completable.complete();
    }

    @Override
    public Single<Boolean> isInCollection(final String collectionId, final String nodeId) {
        return Single.defer(new Func0<Single<Boolean>>() {
            @Override
            public Single<Boolean> call() {
                // COUNT(*) without GROUP BY yields exactly one row; any count above zero means the
                // node is in the collection and not soft-deleted.
                return Single.just(databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        String query = "SELECT COUNT(*)  FROM continuum_collection_items WHERE deleted  != 1  AND collection_id = ?  AND node_id = ?";
                        return database.rawQuery(query, new String[]{collectionId, nodeId});
                    }
                }, cursorToIntConverter) > 0);
            }
        });
    }

    @Override
    public void clear() {
        // Runs synchronously and empties the items table, then the collections table;
        // continuum_collection_contributions is not cleared here.
        databaseExecutor.execute(new DatabaseTransaction() {

            @Override
            public void call(SQLiteDatabase database) {
                database.delete("continuum_collection_items", null, null);
                database.delete("continuum_collections", null, null);
            }
        });
    }

    @Override
    public Completable addToCollection(final String collectionId, final String nodeId,
            final Long creationDate) {
        databaseExecutor.execute(new DatabaseTransaction() {

            @Override
            public void call(SQLiteDatabase database) {
                // Deleting any earlier row for the same collection and node first keeps one row
                // per pair: re-adding a soft-deleted node yields a fresh row with deleted 0 and a
                // new timestamp. The new row carries no api_id, so a pairing made by pairItem is
                // lost for it.
                database.delete("continuum_collection_items", "collection_id = ? AND node_id = ?",
                        new String[]{collectionId, nodeId});

                ContentValues values = new ContentValues();
                values.put("collection_id", collectionId);
                values.put("node_id", nodeId);
                values.put("deleted", 0);
                // Same fallback as in create: a null creationDate takes the provider's current
                // value.
                values.put("timestamp", creationDate == null ? timestampProvider.get() : creationDate);

                database.insert("continuum_collection_items", null, values);
            }
        });

        return Completable.complete();
    }

    @Override
    public Completable deleteFromCollection(final String collectionId, final String nodeId) {
        // Soft-deletes the row for the pair; getNodesIn then skips it, and remoteItemIdsToDelete
        // reports its api_id if it was paired.
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                ContentValues values = new ContentValues();
                values.put("deleted", 1);
                database.update("continuum_collection_items", values, "collection_id = ? AND node_id = ?",
                        new String[]{collectionId, nodeId});
            }
        });

        return Completable.complete();
    }

    @Override
    public Completable dropFromCollection(final String collectionId, final String nodeId) {
        // Removes the row outright, so unlike deleteFromCollection it leaves nothing for
        // remoteItemIdsToDelete to report.
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                database.delete("continuum_collection_items", "collection_id = ? AND node_id = ?",
                        new String[]{collectionId, nodeId});
            }
        });

        return Completable.complete();
    }

    @Override
    public Single<Contribution> contributeToCollection(final String collectionId, final ContributionDescriptor descriptor) {
        return Single.defer(new Func0<Single<Contribution>>() {
            @Override
            public Single<Contribution> call() {
                // Same insert-then-read-back pattern as create, keyed by the generated
                // contribution_id.
                List<Contribution> result = databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        String uuid = uuidGenerator.get();
                        Long creationDate = descriptor.getCreationDate();

                        ContentValues values = new ContentValues();
                        values.put("collection_id", collectionId);
                        values.put("contribution_id", uuid);
                        // local_path, uri, mime_type and note are stored as given, null included;
                        // only timestamp has a fallback.
                        values.put("local_path", descriptor.getLocalPath());
                        values.put("uri", descriptor.getRemoteUrl());
                        values.put("mime_type", descriptor.getMimeType());
                        values.put("deleted", 0);
                        values.put("note", descriptor.getNote());
                        values.put("timestamp", creationDate == null ? timestampProvider.get() : creationDate);

                        database.insert("continuum_collection_contributions", null, values);

                        return database.query("continuum_collection_contributions", null, "contribution_id = ?", new String[]{uuid}, null, null, null, null);
                    }
                }, cursorToContributionListConverter);

                // An empty read-back fails the Single with IllegalStateException.
                return ListUtils.isNotEmpty(result) ? Single.just(result.get(0)) : Single.<Contribution>error(new IllegalStateException());
            }
        });
    }

    @Override
    public Completable deleteContribution(final String contributionId) {
        // Flags the contribution as deleted so the contribution reads skip it and
        // remoteContributionIdsToDelete can list it once paired.
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                ContentValues values = new ContentValues();
                values.put("deleted", 1);
                database.update("continuum_collection_contributions", values, "contribution_id = ?", new String[]{contributionId});
            }
        });

        return Completable.complete();
    }

    @Override
    public Completable dropContribution(final String contributionId) {
        // Removes the contribution row outright and at once.
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                database.delete("continuum_collection_contributions", "contribution_id = ?", new String[]{contributionId});
            }
        });

        return Completable.complete();
    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    private String nullSafe(String value) {
        return value == null ? "" : value;
    }
}
