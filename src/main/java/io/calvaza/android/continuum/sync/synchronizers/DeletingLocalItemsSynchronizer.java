/*
 * For each server collection paired with a local one, collects the server's item ids and removes
 * from that local collection each node whose paired server item is missing from the set. Unpaired
 * server collections are skipped, and nodes never paired with a server item are kept.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaObject;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drops the local items that were paired with the server but that their server collection no
 * longer holds.
 */
public class DeletingLocalItemsSynchronizer implements Synchronizer {

    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingLocalItemsSynchronizer(CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        for (CalvazaCollection remoteCollection : remoteCollections) {
            String localId = syncedItemsRepository.localCollectionIdFor(remoteCollection.getId());
            if (localId == null) {
                continue;
            }
            // The set is rebuilt for each collection, so an item id in one collection never keeps
            // a node in another.
            Set<String> remoteItemIds = new HashSet<>();
            for (CalvazaObject item : remoteCollection.getItems()) {
                remoteItemIds.add(item.getId());
            }
            for (CollectionNode node : collectionRepository.getNodesIn(localId).toBlocking().value()) {
                // Item pairings are keyed by the local collection id as well as the node id, so
                // the same node id in another collection is looked up separately.
                String remoteItemId = syncedItemsRepository.remoteItemIdFor(localId, node.getNodeId());
                if (remoteItemId != null && !remoteItemIds.contains(remoteItemId)) {
                    // Removes the node only from this collection; the collection id is passed
                    // along with the node id.
                    collectionRepository.dropFromCollection(localId, node.getNodeId());
                }
            }
        }
    }
}
