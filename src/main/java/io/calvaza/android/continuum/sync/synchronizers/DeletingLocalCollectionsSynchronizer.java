/*
 * Reads every local collection synchronously, looks up each one's paired server id, and drops
 * those whose id is not in the server list passed to proceed. Collections that were never paired,
 * such as ones created offline and not yet uploaded, are kept.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drops the local collections that were paired with the server but that the server no longer
 * holds, as when another device deleted them.
 */
public class DeletingLocalCollectionsSynchronizer implements Synchronizer {

    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingLocalCollectionsSynchronizer(CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        // A set keeps each lookup cheap: with n local and m server collections, the work is about
        // n + m rather than n × m.
        Set<String> remoteIds = new HashSet<>();
        for (CalvazaCollection remoteCollection : remoteCollections) {
            remoteIds.add(remoteCollection.getId());
        }
        for (Collection collection : collectionRepository.getCollections().toBlocking().value()) {
            String remoteId = syncedItemsRepository.remoteCollectionIdFor(collection.getId());
            // With an empty server list, every paired local collection fails this test and is
            // dropped.
            if (remoteId != null && !remoteIds.contains(remoteId)) {
                collectionRepository.drop(collection.getId());
            }
        }
    }
}
