package io.calvaza.app.mvp.search;

import io.calvaza.app.mvp.bean.search.SearchResult;

import rx.Single;

/**
 * SearchEngine interface.
 */
public interface SearchEngine {

    /**
     * Search the given tour.
     *
     * @param tourId Id of the tour searched.
     * @return Search results.
     */
    Single<SearchResult> search(String tourId);

    /**
     * Returns a POI identifier for given identifier, either id or hotspotId
     *
     * @param identifier the id or hotspotId of the POI
     * @return POI identifier.
     */
    Single<String> poiByIdentifier(String identifier);

}
