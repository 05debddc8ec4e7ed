/*
 * Manages artwork collections. It creates one by title, adds or removes an artwork by ids, and
 * queries all collections, a collection's node ids, the collections containing an artwork,
 * membership, and an artwork's shareable URL. Writes return nothing; reads are rx Singles.
 */
package io.calvaza.app.mvp.repository.tour;

import io.calvaza.app.mvp.bean.continuum.ContinuumCollection;

import java.util.List;

import rx.Single;

public interface VisitContinuumRepository {

    void addCollection(String title);

    void addToCollection(String collectionId, String artworkId);

    void removeFromCollection(String collectionId, String artworkId);

    Single<List<ContinuumCollection>> collections();

    Single<List<String>> collectionNodes(String collectionId);

    Single<List<ContinuumCollection>> collectionsContaining(String artworkId);

    Single<Boolean> isInCollection(String collectionId, String artworkId);

    Single<String> artworkShareableUrl(String artworkId);
}
