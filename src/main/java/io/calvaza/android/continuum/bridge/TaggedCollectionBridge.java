/*
 * Implements CollectionBridge for a collection identified by a tag rather than by an id. Every
 * operation except removeContribution first resolves the tagged collection through
 * taggedCollection. That method looks the collection up and creates it when none is found, then
 * flatMaps into the same repository call DefaultCollectionBridge makes, using the resolved id.
 * Resolution runs again on every subscription, so the collection is fetched each time rather than
 * cached.
 */
package io.calvaza.android.continuum.bridge;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;

import java.io.File;
import java.util.List;

import rx.Completable;
import rx.Single;
import rx.functions.Func1;

public class TaggedCollectionBridge implements CollectionBridge {

    private final CollectionRepository collectionRepository;
    private final Converter<File, String> fileToMimeTypeConverter;
    private final String tag;

    public TaggedCollectionBridge(CollectionRepository collectionRepository, Converter<File, String> fileToMimeTypeConverter,
                                  String tag) {
        this.collectionRepository = collectionRepository;
        this.fileToMimeTypeConverter = fileToMimeTypeConverter;
        this.tag = tag;
    }

    @Override
    public Single<List<CollectionNode>> getNodes() {
        // The lookup runs only when the result is subscribed. If it fails, the error propagates
        // and getNodesIn is never called.
        return taggedCollection()
            .flatMap(new Func1<Collection, Single<List<CollectionNode>>>() {
                @Override
                public Single<List<CollectionNode>> call(Collection collection) {
                    return collectionRepository.getNodesIn(collection.getId());
                }
            });
    }

    @Override
    public Single<List<Contribution>> getContributions() {
        return taggedCollection()
            .flatMap(new Func1<Collection, Single<List<Contribution>>>() {
                @Override
                public Single<List<Contribution>> call(Collection collection) {
                    return collectionRepository.getContributionsIn(collection.getId());
                }
            });
    }

    @Override
    public Single<Boolean> isIn(final String nodeId) {
        // nodeId is declared final so the anonymous Func1 can capture it.
        return taggedCollection()
            .flatMap(new Func1<Collection, Single<Boolean>>() {
                @Override
                public Single<Boolean> call(Collection collection) {
                    return collectionRepository.isInCollection(collection.getId(), nodeId);
                }
            });
    }

    @Override
    public Completable add(final String nodeId) {
        // flatMapCompletable turns the resolved Single<Collection> into a Completable that
        // finishes when addToCollection finishes.
        return taggedCollection()
            .flatMapCompletable(new Func1<Collection, Completable>() {
                @Override
                public Completable call(Collection collection) {
                    return collectionRepository.addToCollection(collection.getId(), nodeId, null);
                }
            });
    }

    @Override
    public Completable remove(final String nodeId) {
        return taggedCollection()
            .flatMapCompletable(new Func1<Collection, Completable>() {
                @Override
                public Completable call(Collection collection) {
                    return collectionRepository.deleteFromCollection(collection.getId(), nodeId);
                }
            });
    }

    @Override
    public Single<Contribution> contribute(final File file, final String note) {
        // Unlike DefaultCollectionBridge, the descriptor and MIME type are built inside the Func1,
        // so only after the tagged collection has resolved.
        return taggedCollection()
            .flatMap(new Func1<Collection, Single<Contribution>>() {
                @Override
                public Single<Contribution> call(Collection collection) {
                    return collectionRepository.contributeToCollection(collection.getId(),
                        ContributionDescriptor.Builder.contributionDescriptor()
                            .withLocalPath(file.getAbsolutePath())
                            .withMimeType(fileToMimeTypeConverter.convert(file))
                            .withNote(note)
                            .build()
                    );
                }
            });
    }

    /**
     * Needs no collection lookup, because deletion is keyed by the contribution id alone.
     */
    @Override
    public Completable removeContribution(String contributionId) {
        return collectionRepository.deleteContribution(contributionId);
    }

    /**
     * Shared first step of the bridge's operations: it turns the tag into a concrete Collection
     * whose id the callers then use.
     */
    private Single<Collection> taggedCollection() {
        return collectionRepository.getCollectionWithTag(tag)
            .flatMap(new Func1<Collection, Single<Collection>>() {
                @Override
                public Single<Collection> call(Collection collection) {
                    // A null emission means no collection has this tag yet. A new collection is
                    // created whose descriptor carries only the tag, and create's Single supplies
                    // it, so callers get a Collection either way.
                    if(collection == null) {
                        return collectionRepository.create(
                            CollectionDescriptor.Builder.collectionDescriptor()
                                .withTag(tag)
                                .build()
                        );
                    }
                    // Wraps the existing collection so that both branches return a
                    // Single<Collection>.
                    return Single.just(collection);
                }
            });
    }
}
