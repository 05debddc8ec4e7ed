package io.calvaza.app.mvp.repository.tour;

import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.aspects.ArtworkItem;
import io.calvaza.app.mvp.bean.aspects.PersonItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.bonus.BonusItem;

import java.util.List;

import rx.Observable;

public interface RelationRepository {
    /**
     * Each item-level lookup returns a stream of IDs for the given item.
     */
    Observable<String> observeAudioDescriptionPoiIdFor(String itemId);

    Observable<String> observeLsfAssetIdFor(String itemId);

    Observable<PoiListItem> observeRelatedPoiItem(String poiId);

    /**
     * This overload takes a tour ID and a POI ID and returns a list, while the one above
     * takes a POI ID and returns one item.
     */
    Observable<List<RelatedPoiItem>> observeRelatedPoiItem(String tourId, String poiId);

    /**
     * The tour-level queries each return a list of related items for the relation kind named by
     * the method.
     */
    Observable<List<RelatedPoiItem>> observeTourAudioDescriptionItem(String tourId);

    Observable<List<RelatedPoiItem>> observeTourFalcItem(String tourId);

    Observable<List<RelatedPoiItem>> observeTourArtworkItem(String tourId);

    Observable<List<RelatedPoiItem>> observeTourLsfItem(String tourId);

    Observable<ArtworkItem> observeArtworkItem(String artworkId);

    Observable<PersonItem> observePersonItem(String personId);

    Observable<List<BonusItem>> observeBonusItem(String tourId, String poiId);
}
