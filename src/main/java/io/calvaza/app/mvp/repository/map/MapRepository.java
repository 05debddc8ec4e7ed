/*
 * Declares reactive map queries in two parallel forms, one keyed by tour id and one by collection
 * id. Both cover maps, related POI items for a node, and a node's cluster id. POI areas exist only
 * for a tour. Every method returns an Observable.
 */
package io.calvaza.app.mvp.repository.map;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.map.PoiArea;
import io.calvaza.app.mvp.bean.map.PoiMap;

import java.util.List;

import rx.Observable;

public interface MapRepository {
    Observable<List<PoiMap>> observeMaps(String tourId);

    Observable<List<PoiMap>> observeCollectionMaps(String collectionId);

    Observable<List<PoiArea>> observePoiAreasFor(String tourId);

    Observable<List<RelatedPoiItem>> observeItemsFor(String tourId, String nodeId);

    Observable<List<RelatedPoiItem>> observeCollectionItemsFor(String collectionId, String nodeId);

    Observable<String> observeClusterIdFor(String tourId, String nodeId);

    Observable<String> observeCollectionClusterIdFor(String collectionId, String nodeId);
}
