/*
 * Declares reactive queries on tour content. They cover tour lists (all tours, or those with a
 * tag), a tour's detail, its POI list items and a single item, a POI's detail, asset media by
 * identifier, and artwork and person details. Every method returns an Observable, so a result may
 * arrive more than once. TourListPresenter and TourDetailPresenter keep subscriptions open on
 * these streams.
 */
package io.calvaza.app.mvp.repository.tour;

import io.calvaza.app.mvp.bean.AssetIdentifier;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.PoiDetail;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.TourDetail;
import io.calvaza.app.mvp.bean.TourListItem;
import io.calvaza.app.mvp.bean.aspects.ArtworkDetail;
import io.calvaza.app.mvp.bean.aspects.PersonDetail;

import java.util.List;

import rx.Observable;

public interface TourRepository {
    Observable<List<TourListItem>> observeAllTours();

    Observable<List<TourListItem>> observeToursWithTag(String tag);

    Observable<TourDetail> observeTourDetail(String tourId);

    Observable<List<PoiListItem>> observePoiListItems(String tourId);

    Observable<PoiListItem> observePoiListItem(String tourId, String poiId);

    Observable<AssetMedia> observeAssetMedia(AssetIdentifier assetIdentifier);

    Observable<PoiDetail> observePoiDetail(String tourId, String poiId);

    Observable<ArtworkDetail> observeArtworkDetail(String artworkId);

    Observable<PersonDetail> observePersonDetail(String personId);
}
