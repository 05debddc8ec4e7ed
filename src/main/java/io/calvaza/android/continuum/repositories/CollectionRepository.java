/*
 * Declares the operations on collections, their nodes and their contributions. Reads return RxJava
 * Single values and writes return Completable. delete and drop each come in three forms: by
 * collection id, by contribution id, and by a collection and target id pair. getDeletedNodesIn and
 * getDeletedContributionsIn read items back per collection. clear is the only member that returns
 * a plain void.
 */
package io.calvaza.android.continuum.repositories;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;

import java.util.List;

import rx.Completable;
import rx.Single;

public interface CollectionRepository {
    Single<List<CollectionNode>> getNodesIn(final String collectionId);
    Single<List<Contribution>> getContributionsIn(final String collectionId);

    Single<List<CollectionNode>> getDeletedNodesIn(final String collectionId);

    Single<List<Contribution>> getDeletedContributionsIn(final String collectionId);

    Single<Boolean> isInCollection(final String collectionId, final String targetId);
    Single<List<Collection>> getCollections();
    Single<Collection> getCollectionWithTag(final String tag);

    Single<Collection> create(final CollectionDescriptor collection);
    Single<Contribution> contributeToCollection(final String collectioId, final ContributionDescriptor descriptor);
    /**
     * creationDate is a boxed Long, so callers may pass null.
     */
    Completable addToCollection(final String collectionId, final String targetId, final Long creationDate);

    Completable delete(final String id);
    Completable deleteContribution(final String id);
    Completable deleteFromCollection(final String collectionId, final String targetId);

    Completable drop(final String id);
    Completable dropContribution(final String id);
    Completable dropFromCollection(final String collectionId, final String targetId);

    void clear();
}
