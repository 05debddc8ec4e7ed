/*
 * Works from the repository's list of server item ids deleted on the device and ignores the server
 * list. For each id it finds the containing server collection, deletes the item on the server with
 * a blocking call, and marks it as deleted only after that call succeeds.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

/**
 * Deletes on the server the paired items deleted on the device, then removes their local rows.
 */
public class DeletingRemoteItemsSynchronizer implements Synchronizer {

    private final ApiService apiService;
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingRemoteItemsSynchronizer(ApiService apiService, SyncedItemsRepository syncedItemsRepository) {
        this.apiService = apiService;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        for (String remoteId : syncedItemsRepository.remoteItemIdsToDelete()) {
            // The server path needs the parent collection id, which is looked up from the item's
            // pairing; await() throws on failure before the mark.
            apiService.deleteItem(syncedItemsRepository.remoteCollectionIdContaining(remoteId), remoteId).await();
            syncedItemsRepository.markRemoteItemAsDeleted(remoteId);
        }
    }
}
