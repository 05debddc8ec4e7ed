/*
 * Pushes locally created collections to the server. Each local collection without a server id is
 * sent as a new collection, one blocking call at a time, and the id the server returns is stored
 * as its pairing. The remoteCollections argument is not read, so the work depends only on the
 * local repository and the pairing store.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

/**
 * Creates on the server, and pairs, each local collection that has no server id yet.
 */
public class UploadingCollectionsSynchronizer implements Synchronizer {

    private final ApiService apiService;
    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public UploadingCollectionsSynchronizer(ApiService apiService, CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.apiService = apiService;
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        for (Collection collection : collectionRepository.getCollections().toBlocking().value()) {
            // Paired collections are skipped, including tagged ones already matched to a server
            // collection, so a rerun creates no duplicates.
            if (syncedItemsRepository.remoteCollectionIdFor(collection.getId()) != null) {
                continue;
            }
            CalvazaCollection created = apiService.createCollection(CalvazaCollection.Builder.calvazaCollection()
                    .withName(collection.getName())
                    .withDescription(collection.getDescription())
                    .withTag(collection.getTag())
                    .withCreationDate(collection.getCreationDate())
                    .build()).toBlocking().value();
            // Pairing follows creation directly. If the blocking call throws, nothing is paired,
            // the loop stops, and the collection is sent again on the next run.
            syncedItemsRepository.pairCollection(collection.getId(), created.getId());
        }
    }
}
