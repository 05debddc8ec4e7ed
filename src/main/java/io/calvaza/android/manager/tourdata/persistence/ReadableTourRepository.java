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
 * Read-only tour queries, each returning an rx Observable. Most take a node id (a tour set, tour
 * or POI), and many take a language pattern for localized data.
 */
public interface ReadableTourRepository {

    Observable<String> getNodeIdByIdentifier(final String identifier, final String lang);

    Observable<String> getTourLocale(final String tourId);

    Observable<List<String>> getAvailableTourIds(final String lang);

    Observable<TourSimpleData> getSimpleData(final String nodeId, final String lang);

    Observable<List<Poi>> getAllPoi(final String tourId, final String lang);

    Observable<List<SimplePoi>> getAllSimplePoi(final String tourId, final String lang);

    /**
     * The POIs of every tour in the language, unlike getAllPoi(tourId, lang).
     */
    Observable<List<Poi>> getAllPoi(final String lang);

    Observable<Poi> getPoi(final String tourId, final String poiNodeId, final String lang);

    Observable<List<Poi>> getSubPoi(final String tourId, final String poiNodeId, final String lang);

    Observable<List<Relation>> getRelations(final String nodeId, final String lang);

    Observable<Asset> getTourAsset(final String tourId, final String assetNodeId, final String lang);

    /**
     * The tour-set variant takes no tour id, unlike getTourAsset.
     */
    Observable<Asset> getTourSetAsset(final String assetNodeId, final String lang);

    /**
     * The assets related to the node whose usage matches the relation pattern (e.g. "image/%").
     */
    Observable<List<Asset>> getTourSetAssetRelations(String nodeId, final String lang, final String relation);

    Observable<List<Asset>> getTourAssetRelations(String nodeId, final String lang, final String relation);

    Observable<String> inAppIdentifierFor(final String nodeId);

    /**
     * These aspect lookups take a content id, not a tour uid or language.
     */
    Observable<DurationData> getAsDuration(final String contentId);

    Observable<PersonData> getAsPerson(final String contentId);

    Observable<ArtworkData> getAsArtwork(final String contentId);

    Observable<TextData> getAsTextData(final String contentId);

}
