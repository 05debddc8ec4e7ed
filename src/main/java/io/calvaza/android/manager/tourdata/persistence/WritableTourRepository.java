/*
 * Write side of the tour store. Callers pass each parsed part of a tour or tour set together with
 * the ids of the place it belongs to.
 */
package io.calvaza.android.manager.tourdata.persistence;

import io.calvaza.android.manager.tourdata.models.server.AppResource;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.AssetRef;
import io.calvaza.android.manager.tourdata.models.server.LocalizedText;
import io.calvaza.android.manager.tourdata.models.server.PropertySet;
import io.calvaza.android.manager.tourdata.models.server.Stop;
import io.calvaza.android.manager.tourdata.models.server.StopRef;
import io.calvaza.android.manager.tourdata.models.server.TourMLRef;

/**
 * Writes tour and tour set documents into the tour repository. A null tourId stands for the
 * tour set, a null stopId for the tour itself.
 */
public interface WritableTourRepository {

    void deleteTour(String tourId);

    void deleteAllPropertySetsFromTourSet();

    void saveTourmlRef(TourMLRef tourMLRef);

    void savePropertySet(PropertySet propertySet, String tourId, String stopId, boolean fromTourSet);

    /**
     * This method takes no stopId, so an asset attaches to a tour, or to the tour set when tourId
     * is null, and never to a stop.
     */
    void saveAsset(Asset asset, String tourId);

    void saveStop(Stop stop, String tourId);

    /**
     * Stores the given texts under one name for the tour or stop. The varargs accept any number of
     * languages in one call, including none.
     */
    void saveLocalizedText(String name, String tourId, String stopId, LocalizedText... texts);

    void saveAssetRef(AssetRef assetRef, String tourId, String stopId);

    void saveStopRef(StopRef stopRef, String tourId, String stopId);

    void saveAppResource(AppResource appResource, String tourId);
}
