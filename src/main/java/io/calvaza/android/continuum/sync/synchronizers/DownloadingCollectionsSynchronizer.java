/*
 * For each server collection without a local counterpart, creates a local collection from the
 * server's name, description, tag and creation date, waits for it to be created, and pairs the new
 * local id with the server id. Pairing right after each creation is what lets later runs, and
 * later steps in this run, recognise the collection.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

/**
 * Creates locally, and pairs, each server collection the device does not have yet.
 */
public class DownloadingCollectionsSynchronizer implements Synchronizer {

    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public DownloadingCollectionsSynchronizer(CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        for (CalvazaCollection remoteCollection : remoteCollections) {
            // Collections that are already paired are skipped, so running twice with the same list
            // creates nothing new.
            if (syncedItemsRepository.localCollectionIdFor(remoteCollection.getId()) != null) {
                continue;
            }
            // The server name becomes the descriptor title. The server's creation date is passed
            // on, so the local copy keeps that date; when the server date is null, the repository
            // takes the current time instead.
            Collection local = collectionRepository.create(CollectionDescriptor.Builder.collectionDescriptor()
                    .withTitle(remoteCollection.getName())
                    .withDescription(remoteCollection.getDescription())
                    .withTag(remoteCollection.getTag())
                    .withCreationDate(remoteCollection.getCreationDate())
                    .build()).toBlocking().value();
            // Pairing with the new local id lets the contribution, item and deletion steps find
            // this collection by its server id.
            syncedItemsRepository.pairCollection(local.getId(), remoteCollection.getId());
        }
    }
}
