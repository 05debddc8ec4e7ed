/*
 * Goes through each server collection's contributions. For each one that belongs to a paired
 * collection and is not itself paired yet, it records a local contribution from the server URL,
 * MIME type and creation date, then pairs the two. No media is fetched here; the local row points
 * at the remote URL. Contributions of unpaired collections are skipped, so collections paired by
 * the collection download step earlier in the same run are picked up.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaContribution;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

/**
 * Records locally, by their server URL, and pairs each server contribution the device does not
 * have yet.
 */
public class DownloadingContributionsSynchronizer implements Synchronizer {

    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public DownloadingContributionsSynchronizer(CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        for (CalvazaCollection remoteCollection : remoteCollections) {
            // Looked up once per collection; null when the collection has no local counterpart.
            String localId = syncedItemsRepository.localCollectionIdFor(remoteCollection.getId());
            for (CalvazaContribution remote : remoteCollection.getContributions()) {
                // A null local id skips every contribution in that collection, and a contribution
                // that is already paired is not recorded a second time.
                if (localId == null || syncedItemsRepository.localContributionIdFor(remote.getId()) != null) {
                    continue;
                }
                // Blocks until the repository has stored the contribution, so the local id is
                // known before pairing.
                Contribution local = collectionRepository.contributeToCollection(localId,
                        ContributionDescriptor.Builder.contributionDescriptor()
                                .withRemoteUrl(remote.getRemoteUrl())
                                .withMimeType(remote.getMimeType())
                                .withCreationDate(remote.getCreationDate())
                                .build()).toBlocking().value();
                // The remote URL is stored with the pairing as well as on the contribution itself.
                syncedItemsRepository.pairContribution(local.getId(), remote.getId(), remote.getRemoteUrl());
            }
        }
    }
}
