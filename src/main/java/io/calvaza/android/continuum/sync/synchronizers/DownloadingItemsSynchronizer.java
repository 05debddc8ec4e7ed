/*
 * Mirrors server items onto the device. For each server collection already paired with a local
 * one, every item whose server id has no local pairing is added to that local collection and then
 * recorded in the pairing store. A server collection with no local pairing is skipped as a whole,
 * so its items come down only on a later run, once the collection has been paired.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaObject;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

/**
 * Adds locally, and pairs, each server item the device does not have yet.
 */
public class DownloadingItemsSynchronizer implements Synchronizer {

    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public DownloadingItemsSynchronizer(CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        for (CalvazaCollection remoteCollection : remoteCollections) {
            String localId = syncedItemsRepository.localCollectionIdFor(remoteCollection.getId());
            for (CalvazaObject item : remoteCollection.getItems()) {
                // The per-item pairing check stops a rerun from adding the same item twice. When
                // localId is null, every item of the collection is skipped.
                if (localId != null && syncedItemsRepository.localItemIdFor(item.getId()) == null) {
                    collectionRepository.addToCollection(localId, item.getTargetId(), item.getCreationDate());
                    syncedItemsRepository.pairItem(localId, item.getTargetId(), item.getId());
                }
            }
        }
    }
}
