/*
 * Defines collection operations as RxJava results: creating, finding, deleting and listing
 * collections, and getting a bridge to one collection by its id.
 */
package io.calvaza.android.continuum;

import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.continuum.models.Collection;

import java.util.List;

import rx.Completable;
import rx.Single;

public interface CollectionManager {

    Single<Collection> create(String name, String description);

    Single<Collection> find(String collectionId);

    Completable delete(String identifier);

    Single<List<Collection>> getAll();

    CollectionBridge bridge(String collectionId);

}
