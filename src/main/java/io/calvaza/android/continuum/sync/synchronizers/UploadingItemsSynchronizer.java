/*
 * Pushes local collection items to the server. For each local collection with a server id, every
 * node that has no server item id is added to that server collection by a blocking call. The reply
 * is the whole updated collection, which is then searched for the new item so it can be paired.
 * The remoteCollections argument is not read, and collections without a server id are skipped
 * until they are paired.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.server.input.NewCalvazaCollectionItem;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaObject;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

/**
 * Adds on the server, and pairs, each local item of a paired collection that has no server id yet.
 */
public class UploadingItemsSynchronizer implements Synchronizer {

    private final ApiService apiService;
    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public UploadingItemsSynchronizer(ApiService apiService, CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.apiService = apiService;
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        for (Collection collection : collectionRepository.getCollections().toBlocking().value()) {
            String remoteCollectionId = syncedItemsRepository.remoteCollectionIdFor(collection.getId());
            if (remoteCollectionId == null) {
                continue;
            }
            for (CollectionNode node : collectionRepository.getNodesIn(collection.getId()).toBlocking().value()) {
                // Item pairings are keyed by the local collection id together with the node id,
                // the same pair that pairItem stores below.
                if (syncedItemsRepository.remoteItemIdFor(collection.getId(), node.getNodeId()) != null) {
                    continue;
                }
                CalvazaCollection updated = apiService.addItem(NewCalvazaCollectionItem.Builder
                        .newCalvazaCollectionItem(remoteCollectionId)
                        .withItem(node.getNodeId(), node.getCreationDate())
                        .build()).toBlocking().value();
                // The server returns the full collection rather than the new item, so the item's
                // server id is found by matching its target id to the node id. If several items
                // share that target, pairItem runs for each. If none match, the node stays
                // unpaired and is sent again on the next run.
                for (CalvazaObject item : updated.getItems()) {
                    if (item.getTargetId().equals(node.getNodeId())) {
                        syncedItemsRepository.pairItem(collection.getId(), node.getNodeId(), item.getId());
                    }
                }
            }
        }
    }
}
