/*
 * Implements the visit continuum repository on top of a local SQLite tour database, a
 * CollectionRepository and an ArtworkRepository. Reads return Rx Singles, and each one is passed
 * through a transformer from the TransformerProvider before it is returned. Collection summaries
 * are built in continuumCollectionsFor from the collection, its node list and the artwork image of
 * its first node. Several steps block on nested Singles inside an outer stream. Writes go straight
 * to the CollectionRepository and return nothing.
 */
package io.calvaza.app.repository.continuum;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.app.mvp.bean.aspects.ArtworkItem;
import io.calvaza.app.mvp.bean.continuum.ContinuumCollection;
import io.calvaza.app.mvp.repository.tour.ArtworkRepository;
import io.calvaza.app.mvp.repository.tour.VisitContinuumRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Single;
import rx.functions.Func0;
import rx.functions.Func1;

public class ToursqlVisitContinuumRepository implements VisitContinuumRepository {

    private final ArtworkRepository artworkRepository;
    private final DbConnectionManager dbConnectionManager;
    private final CollectionRepository collectionRepository;
    private final Converter<Cursor, String> cursorToStringConverter;
    private final TransformerProvider transformerProvider;

    public ToursqlVisitContinuumRepository(ArtworkRepository artworkRepository, DbConnectionManager dbConnectionManager, CollectionRepository collectionRepository, Converter<Cursor, String> cursorToStringConverter, TransformerProvider transformerProvider) {
        this.artworkRepository = artworkRepository;
        this.dbConnectionManager = dbConnectionManager;
        this.collectionRepository = collectionRepository;
        this.cursorToStringConverter = cursorToStringConverter;
        this.transformerProvider = transformerProvider;
    }

    @Override
    public Single<String> artworkShareableUrl(final String nodeId) {
        // Single.defer delays the query until subscription, so the database is not touched when
        // the method is called, and each subscription runs the query again.
        return Single
                .defer(new Func0<Single<String>>() {
                    @Override
                    public Single<String> call() {
                        return Single.just(
                                dbConnectionManager.databaseExecutor()
                                        .execute(new DatabaseCommand() {
                                            @Override
                                            public Cursor call(SQLiteDatabase database) {
                                                // Returns the DUBLIN_CORE source column for the
                                                // given pid, but only when an ARTWORK row with the
                                                // same pid exists. A pid that is not an artwork
                                                // therefore yields an empty cursor, which the
                                                // injected converter then turns into a string.
                                                return database.rawQuery(" SELECT dc.source FROM DUBLIN_CORE dc " +
                                                        " WHERE EXISTS " +
                                                        "(SELECT artwork.pid FROM ARTWORK artwork WHERE artwork.pid = dc.pid) " +
                                                        " AND dc.pid = ?", new String[]{nodeId});
                                            }
                                        }, cursorToStringConverter));
                    }
                })
                .compose(transformerProvider.<String>getForSingleClass(String.class));
    }

    //region Collections

    @Override
    public Single<List<ContinuumCollection>> collections() {
        // Loads every collection and maps the list to ContinuumCollection summaries in the same
        // order.
        return collectionRepository.getCollections()
                .flatMap(new Func1<List<Collection>, Single<List<ContinuumCollection>>>() {
                    @Override
                    public Single<List<ContinuumCollection>> call(List<Collection> collections) {
                        return continuumCollectionsFor(collections);
                    }
                })
                .compose(transformerProvider.<ContinuumCollection>getForSingleList(ContinuumCollection.class));
    }

    @Override
    public Single<List<ContinuumCollection>> collectionsContaining(final String nodeId) {
        return collectionRepository.getCollections()
                .flatMap(new Func1<List<Collection>, Single<? extends List<ContinuumCollection>>>() {
                    @Override
                    public Single<? extends List<ContinuumCollection>> call(List<Collection> collections) {
                        // Each collection is checked with a blocking call, so this runs one query
                        // per collection on whatever thread emits the outer Single. For example,
                        // with three collections where only the second holds nodeId, the result
                        // has one entry.
                        List<Collection> matchingCollections = new ArrayList<>();
                        for (Collection collection : collections) {
                            boolean isInCollection = collectionRepository.isInCollection(collection.getId(), nodeId).toBlocking().value();
                            if (isInCollection) {
                                matchingCollections.add(collection);
                            }
                        }
                        // An empty match list passes through and produces an empty result list.
                        return continuumCollectionsFor(matchingCollections);
                    }
                })
                .compose(transformerProvider.<ContinuumCollection>getForSingleList(ContinuumCollection.class));
    }

    @Override
    public void addCollection(String title) {
        // Builds a descriptor with only a title and subscribes without callbacks, so the create
        // runs without the caller waiting for it or seeing its result.
        collectionRepository.create(CollectionDescriptor.Builder.collectionDescriptor()
                .withTitle(title)
                .build()).subscribe();
    }

    @Override
    public Single<Boolean> isInCollection(String collectionId, String nodeId) {
        return collectionRepository.isInCollection(collectionId, nodeId)
                .compose(transformerProvider.<Boolean>getForSingleClass(Boolean.class));
    }

    @Override
    public Single<List<String>> collectionNodes(String collectionId) {
        // Returns the ids of the collection's nodes that are artworks, keeping their stored order.
        return collectionRepository.getNodesIn(collectionId)
                .flatMap(new Func1<List<CollectionNode>, Single<List<String>>>() {
                    @Override
                    public Single<List<String>> call(List<CollectionNode> collectionNodes) {
                        // concatMap handles one node at a time and preserves order. A non-artwork
                        // node maps to null and is dropped by the filter below. For nodes [a, b,
                        // c] where b is not an artwork, the result is [a, c]; with no nodes,
                        // toList emits an empty list.
                        return Observable.from(collectionNodes)
                                .concatMap(new Func1<CollectionNode, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(CollectionNode collectionNode) {
                                        final String nodeId = collectionNode.getNodeId();
                                        return artworkRepository.isArtwork(nodeId)
                                                .map(new Func1<Boolean, String>() {
                                                    @Override
                                                    public String call(Boolean isArtwork) {
                                                        return isArtwork ? nodeId : null;
                                                    }
                                                })
                                                .toObservable();
                                    }
                                })
                                .filter(new Func1<String, Boolean>() {
                                    @Override
                                    public Boolean call(String nodeIdOrNull) {
                                        return nodeIdOrNull != null;
                                    }
                                })
                                .toList()
                                .toSingle();
                    }
                })
                .compose(transformerProvider.<String>getForSingleList(String.class));
    }

    @Override
    public void addToCollection(String collectionId, String nodeId) {
        collectionRepository.addToCollection(collectionId, nodeId, null);
    }

    @Override
    public void removeFromCollection(String collectionId, String nodeId) {
        collectionRepository.deleteFromCollection(collectionId, nodeId);
    }

    /**
     * Builds one summary per collection, in input order because concatMap is used. The node list
     * is fetched with a blocking call. The node count is the size of that list, and the image
     * comes from the artwork item of the first node only. For example, a collection holding three
     * nodes gets a node count of 3 and the image of node 0.
     */
    private Single<List<ContinuumCollection>> continuumCollectionsFor(List<Collection> collections) {
        return Observable.from(collections)
                .concatMap(new Func1<Collection, Observable<ContinuumCollection>>() {
                    @Override
                    public Observable<ContinuumCollection> call(final Collection collection) {
                        List<CollectionNode> collectionNodes = collectionRepository.getNodesIn(collection.getId()).toBlocking().value();
                        final ContinuumCollection.Builder resultBuilder = ContinuumCollection.Builder.continuumCollection()
                                .withCollectionId(collection.getId())
                                .withTitle(collection.getName())
                                .withNodeCount(collectionNodes.size());
                        // A collection with no nodes is built without an image URI, since there is
                        // no first node to look up.
                        if (collectionNodes.isEmpty()) {
                            return Observable.just(resultBuilder.build());
                        } else {
                            final String firstNodeId = collectionNodes.get(0).getNodeId();
                            return artworkRepository.observeArtworkItem(firstNodeId)
                                    .toObservable()
                                    .map(new Func1<ArtworkItem, ContinuumCollection>() {
                                        @Override
                                        public ContinuumCollection call(ArtworkItem artworkItem) {
                                            // The builder was already filled with id, title and
                                            // count above, so only the image is added here before
                                            // building.
                                            return resultBuilder
                                                    .withImageUri(artworkItem.getImageUrl())
                                                    .build();
                                        }
                                    });
                        }
                    }
                })
                .toList()
                .toSingle();
    }

    //endregion
}
