package io.calvaza.android.continuum.repositories;

import java.util.List;

/**
 * Pairs local collections, items and contributions with their server ids, and lists the server
 * ids whose local rows were deleted. Lookups return null when nothing is paired.
 */
public interface SyncedItemsRepository {

    String remoteCollectionIdFor(String localCollectionId);

    String localCollectionIdFor(String remoteCollectionId);

    String remoteCollectionIdContaining(String remoteItemId);

    String remoteCollectionIdContainingContribution(String remoteContributionId);

    String remoteItemIdFor(String localCollectionId, String localItemId);

    String remoteContributionIdFor(String localContributionId);

    String localItemIdFor(String remoteItemId);

    String localContributionIdFor(String remoteContributionId);

    void pairCollection(String localCollectionId, String remoteCollectionId);

    void pairItem(String localCollectionId, String localItemId, String remoteItemId);

    void pairContribution(String localContributionId, String remoteContributionId, String remoteUrl);

    List<String> remoteCollectionIdsToDelete();

    List<String> remoteItemIdsToDelete();

    List<String> remoteContributionIdsToDelete();

    void markRemoteCollectionAsDeleted(String remoteCollectionId);

    void markRemoteItemAsDeleted(String remoteItemId);

    void markRemoteContributionAsDeleted(String remoteContributionId);
}
