/*
 * Turns a tour relation id into the rules engine's Poi model. It loads the tour's points of
 * interest from the tour repository in the current locale and copies each one, with its assets and
 * geographic areas, into engine beans. convert drives the work and calls the two private helpers
 * once per POI. Because the repository result is blocked on, convert holds the calling thread
 * until the first list is emitted.
 */
package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.GeoArea;
import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;
import io.calvaza.android.rulesengine.engine.model.Area;
import io.calvaza.android.rulesengine.engine.model.Asset;
import io.calvaza.android.rulesengine.engine.model.Poi;
import io.calvaza.app.mvp.repository.LocaleRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a tourId into a list of POI
 */
public class TourIdToPoiConverter implements Converter<String, List<Poi>> {

    private final LocaleRepository localeRepository;
    private final ReadableTourRepository tourRepository;

    public TourIdToPoiConverter(ReadableTourRepository tourRepository, LocaleRepository localeRepository) {
        this.tourRepository = tourRepository;
        this.localeRepository = localeRepository;
    }

    @Override
    public List<Poi> convert(String relationId) {
        List<Poi> poiList = new ArrayList<>();
        // toBlocking().first() waits for the first emission and throws NoSuchElementException if
        // the observable completes without one. The cast through raw List reinterprets the element
        // type without any check.
        List<io.calvaza.android.manager.tourdata.models.beans.Poi> modelPoiList = (List<io.calvaza.android.manager.tourdata.models.beans.Poi>) (List) tourRepository.getAllPoi(relationId, localeRepository.getLocale()).toBlocking().first();

        for (io.calvaza.android.manager.tourdata.models.beans.Poi modelPoi : modelPoiList) {
            // Each model POI yields one engine Poi in the same order, keeping its id, title,
            // description and parent flag.
            poiList.add(Poi.Builder.poi().withPid(modelPoi.getPoiId()).withTitle(modelPoi.getTitle()).withDescription(modelPoi.getDescription()).withAssets(assets(modelPoi)).withAreas(areas(modelPoi)).withHasParent(modelPoi.hasParent()).build());
        }

        return poiList;
    }

    private List<Area> areas(io.calvaza.android.manager.tourdata.models.beans.Poi modelPoi) {
        List<Area> areas = new ArrayList<>();
        // Each GeoArea becomes an Area with latitude, longitude and radius copied unchanged.
        for (GeoArea modelArea : modelPoi.getGeoAreas()) {
            areas.add(Area.Builder.area().withLatitude(modelArea.getLatitude()).withLongitude(modelArea.getLongitude()).withRadius(modelArea.getRadius()).build());
        }
        return areas;
    }

    private List<Asset> assets(io.calvaza.android.manager.tourdata.models.beans.Poi modelPoi) {
        List<Asset> assets = new ArrayList<>();
        for (io.calvaza.android.manager.tourdata.models.beans.assets.Asset modelAsset : modelPoi.getAssets()) {
            // Only the original file's path is carried over; transformed variants of the asset are
            // not copied into the engine Asset.
            assets.add(new Asset(modelAsset.getAssetId(), modelAsset.getUsage(), modelAsset.getOriginalFile().getPath()));
        }
        return assets;
    }

}
