/*
 * Works from the repository's list of server contribution ids deleted on the device and ignores
 * the server list. For each id it finds the parent server collection, deletes the contribution on
 * the server with a blocking call, and marks it as deleted only after that call succeeds; a
 * failure throws out of the loop.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

/**
 * Deletes on the server the paired contributions deleted on the device, then removes their local rows.
 */
public class DeletingRemoteContributionsSynchronizer implements Synchronizer {

    private final ApiService apiService;
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingRemoteContributionsSynchronizer(ApiService apiService, SyncedItemsRepository syncedItemsRepository) {
        this.apiService = apiService;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        for (String remoteId : syncedItemsRepository.remoteContributionIdsToDelete()) {
            // The server deletes by collection id and contribution id, so the parent server
            // collection is first looked up from the contribution's pairing.
            apiService.deleteContribution(syncedItemsRepository.remoteCollectionIdContainingContribution(remoteId), remoteId).await();
            // This is reached only after await() returns without throwing.
            syncedItemsRepository.markRemoteContributionAsDeleted(remoteId);
        }
    }
}
