/*
 * Links local tagged collections to server collections by tag. Each server collection that has a
 * non-empty tag and no local pairing is matched to the local collection with the same tag, and
 * that local collection takes the server id through the pairing store. When this runs before
 * UploadingCollectionsSynchronizer, that synchronizer skips the paired collection instead of
 * creating a second one on the server.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

/**
 * A tagged collection exists once per user: an unpaired local collection takes the server id of
 * the server collection with the same tag, instead of being uploaded as a second one.
 */
public class PairingTaggedCollectionsSynchronizer implements Synchronizer {

    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public PairingTaggedCollectionsSynchronizer(CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        for (CalvazaCollection remoteCollection : remoteCollections) {
            // Untagged server collections cannot be matched, and server collections that are
            // already paired need nothing more.
            if (StringUtils.isEmptyOrNull(remoteCollection.getTag())
                    || syncedItemsRepository.localCollectionIdFor(remoteCollection.getId()) != null) {
                continue;
            }
            // Blocks on the repository query; a null value means no local collection has this tag.
            Collection local = collectionRepository.getCollectionWithTag(remoteCollection.getTag()).toBlocking().value();
            // A local collection that already has a server id keeps that pairing and is not
            // re-pointed.
            if (local != null && syncedItemsRepository.remoteCollectionIdFor(local.getId()) == null) {
                syncedItemsRepository.pairCollection(local.getId(), remoteCollection.getId());
            }
        }
    }
}
