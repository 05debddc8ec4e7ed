package io.calvaza.android.manager.tourdata.persistence;

import io.calvaza.android.manager.tourdata.models.beans.Poi;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.models.beans.SimplePoi;
import io.calvaza.android.manager.tourdata.models.beans.TourSimpleData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.DurationData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.TextData;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

import java.util.List;

import rx.Observable;

/**
 * Read-only tour queries, each returning an rx Observable. Most take a tour uid, and many take a
 * language for localized data.
 */
public interface ReadableTourRepository {

    Observable<String> getNodeIdByIdentifier(final String uid, final String identifier);

    Observable<String> getTourLocale(final String uid);

    Observable<List<String>> getAvailableTourIds(final String uid);

    Observable<TourSimpleData> getSimpleData(final String uId, final String language);

    Observable<List<Poi>> getAllPoi(final String uid, final String language);

    Observable<List<SimplePoi>> getAllSimplePoi(final String uid, final String language);

    /**
     * Overload without a language, unlike getAllPoi(uid, language).
     */
    Observable<List<Poi>> getAllPoi(final String uid);

    Observable<Poi> getPoi(final String uid, final String language, final String poiNodeId);

    Observable<List<Poi>> getSubPoi(final String uid, final String language, final String poiNodeId);

    Observable<List<Relation>> getRelations(final String uid, final String language);

    Observable<Asset> getTourAsset(final String uid, final String language, final String assetNodeId);

    /**
     * The tour-set variant takes no language, unlike getTourAsset.
     */
    Observable<Asset> getTourSetAsset(final String uid, final String assetNodeId);

    /**
     * Argument order here is uid, assetNodeId, language. getTourAsset takes language before the
     * node id, and all are Strings, so a swap still compiles.
     */
    Observable<List<Asset>> getTourSetAssetRelations(String uid, final String assetNodeId, final String language);

    Observable<List<Asset>> getTourAssetRelations(String uid, final String assetNodeId, final String language);

    Observable<String> inAppIdentifierFor(final String uid);

    /**
     * These aspect lookups take a content id, not a tour uid or language.
     */
    Observable<DurationData> getAsDuration(final String contentId);

    Observable<PersonData> getAsPerson(final String contentId);

    Observable<ArtworkData> getAsArtwork(final String contentId);

    Observable<TextData> getAsTextData(final String contentId);

}
