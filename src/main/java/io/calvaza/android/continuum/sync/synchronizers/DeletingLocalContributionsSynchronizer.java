/*
 * For each server collection paired with a local one, collects the server's contribution ids and
 * drops each local contribution in that collection whose paired server id is missing from the set.
 * Server collections without a local counterpart are skipped. Local contributions that were never
 * paired, such as ones not yet uploaded, are kept.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaContribution;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drops the local contributions that were paired with the server but that their server collection
 * no longer holds.
 */
public class DeletingLocalContributionsSynchronizer implements Synchronizer {

    private final CollectionRepository collectionRepository;
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingLocalContributionsSynchronizer(CollectionRepository collectionRepository, SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        for (CalvazaCollection remoteCollection : remoteCollections) {
            String localId = syncedItemsRepository.localCollectionIdFor(remoteCollection.getId());
            // With no local collection there are no local contributions to compare against.
            if (localId == null) {
                continue;
            }
            // The set is rebuilt for each collection, so ids from one collection never protect
            // contributions in another.
            Set<String> remoteContributionIds = new HashSet<>();
            for (CalvazaContribution contribution : remoteCollection.getContributions()) {
                remoteContributionIds.add(contribution.getId());
            }
            for (Contribution contribution : collectionRepository.getContributionsIn(localId).toBlocking().value()) {
                String remoteId = syncedItemsRepository.remoteContributionIdFor(contribution.getId());
                // For example, if the server holds A and B and the local rows are paired with A
                // and C, only the row paired with C is dropped.
                if (remoteId != null && !remoteContributionIds.contains(remoteId)) {
                    collectionRepository.dropContribution(contribution.getId());
                }
            }
        }
    }
}
