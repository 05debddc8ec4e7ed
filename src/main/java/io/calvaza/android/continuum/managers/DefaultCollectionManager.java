/*
 * Manages untagged collections through CollectionRepository: listing them, finding one by id,
 * creating, deleting, and handing out a DefaultCollectionBridge bound to one collection id.
 * Collections whose tag is non-empty are left out of getAll and find. As a result, collections
 * reached by tag, such as those TaggedCollectionBridge creates, do not show up here.
 */
package io.calvaza.android.continuum.managers;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.CollectionManager;
import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.continuum.bridge.DefaultCollectionBridge;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Completable;
import rx.Single;
import rx.functions.Func1;

public class DefaultCollectionManager implements CollectionManager {

    private final CollectionRepository collectionRepository;
    private final Converter<File, String> fileToMimeTypeConverter;

    public DefaultCollectionManager(CollectionRepository collectionRepository,
                                    Converter<File, String> fileToMimeTypeConverter) {
        this.collectionRepository = collectionRepository;
        this.fileToMimeTypeConverter = fileToMimeTypeConverter;
    }

    @Override
    public Single<List<Collection>> getAll() {
        // Fetches every collection and filters in memory. A collection counts as untagged when
        // StringUtils.isEmptyOrNull holds for its tag. If the repository returns only tagged
        // collections, the result is an empty list.
        return collectionRepository.getCollections()
            .map(new Func1<List<Collection>, List<Collection>>() {
                @Override
                public List<Collection> call(List<Collection> collections) {
                    List<Collection> untaggedCollections = new ArrayList<Collection>();
                    for (Collection collection : collections) {
                        if(StringUtils.isEmptyOrNull(collection.getTag())) {
                            untaggedCollections.add(collection);
                        }
                    }
                    return untaggedCollections;
                }
            });
    }

    @Override
    public Single<Collection> find(final String collectionId) {
        return collectionRepository.getCollections()
            .map(new Func1<List<Collection>, Collection>() {
                @Override
                public Collection call(List<Collection> collections) {
                    for (Collection collection : collections) {
                        if(collectionId.equals(collection.getId()) && StringUtils.isEmptyOrNull(collection.getTag())) {
                            return collection;
                        }
                    }
                    return null;
                }
            });
    }

    @Override
    public Single<Collection> create(String title, String description) {
        // Only title and description are set on the descriptor; no tag is given.
        return collectionRepository.create(
            CollectionDescriptor.Builder.collectionDescriptor()
                .withTitle(title)
                .withDescription(description)
                .build()
        );
    }

    @Override
    public CollectionBridge bridge(String collectionId) {
        // Creates a new bridge on each call without checking that collectionId exists.
        return new DefaultCollectionBridge(collectionRepository, fileToMimeTypeConverter, collectionId);
    }

    @Override
    public Completable delete(String collectionId) {
        return collectionRepository.delete(collectionId);
    }
}
