/*
 * Implements CollectionBridge for a collection whose id is fixed at construction, passing each
 * call straight to CollectionRepository with that id. Only contribute does extra work: it builds a
 * ContributionDescriptor from the file's absolute path, the MIME type the injected converter
 * derives from the file, and the note. Nothing is cached, and every method returns whatever the
 * repository returns.
 */
package io.calvaza.android.continuum.bridge;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;

import java.io.File;
import java.util.List;

import rx.Completable;
import rx.Single;

public class DefaultCollectionBridge implements CollectionBridge {

    private final CollectionRepository collectionRepository;
    private final Converter<File, String> fileToMimeTypeConverter;
    private final String collectionId;

    public DefaultCollectionBridge(CollectionRepository collectionRepository, Converter<File, String> fileToMimeTypeConverter,
                                   String collectionId) {
        this.collectionRepository = collectionRepository;
        this.fileToMimeTypeConverter = fileToMimeTypeConverter;
        this.collectionId = collectionId;
    }

    @Override
    public Single<List<CollectionNode>> getNodes() {
        return collectionRepository.getNodesIn(collectionId);
    }

    @Override
    public Single<List<Contribution>> getContributions() {
        return collectionRepository.getContributionsIn(collectionId);
    }

    @Override
    public Single<Boolean> isIn(String nodeId) {
        return collectionRepository.isInCollection(collectionId, nodeId);
    }

    @Override
    public Completable add(String nodeId) {
        // The third argument to addToCollection is always null here.
        return collectionRepository.addToCollection(collectionId, nodeId, null);
    }

    @Override
    public Completable remove(String nodeId) {
        return collectionRepository.deleteFromCollection(collectionId, nodeId);
    }

    @Override
    public Single<Contribution> contribute(File file, String note) {
        // The descriptor, including the MIME type from the converter, is built as soon as
        // contribute is called, not when the returned Single is subscribed.
        return collectionRepository.contributeToCollection(collectionId,
            ContributionDescriptor.Builder.contributionDescriptor()
                .withLocalPath(file.getAbsolutePath())
                .withMimeType(fileToMimeTypeConverter.convert(file))
                .withNote(note)
                .build()
        );
    }

    @Override
    public Completable removeContribution(String contributionId) {
        // Only the contribution id reaches the repository; the bound collection id plays no part
        // in this call.
        return collectionRepository.deleteContribution(contributionId);
    }
}
