/*
 * Looks up a tour's POI areas in the map repository and converts each into a rules-engine area. It
 * blocks the calling thread until the repository's observable emits its first list.
 */
package io.calvaza.app.converters.map;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.rulesengine.engine.model.Area;
import io.calvaza.app.mvp.bean.map.PoiArea;
import io.calvaza.app.mvp.repository.map.MapRepository;

import java.util.Collections;
import java.util.List;

public class TourIdToNodeAreaConverter implements Converter<String, List<Area>> {

    private final Provider<MapRepository> mapRepositoryProvider;
    private final Converter<PoiArea, Area> poiAreaToNodeAreaConverter;

    public TourIdToNodeAreaConverter(Provider<MapRepository> mapRepositoryProvider, Converter<PoiArea, Area> poiAreaToNodeAreaConverter) {
        this.mapRepositoryProvider = mapRepositoryProvider;
        this.poiAreaToNodeAreaConverter = poiAreaToNodeAreaConverter;
    }

    @Override
    public List<Area> convert(String input) {

        MapRepository mapRepository = mapRepositoryProvider.get();

        // With no repository available, the result is an empty list rather than a failure.
        if (mapRepository == null) {
            return Collections.emptyList();
        }

        // toBlocking().first() waits for the first emission, ignores any later ones, and throws if
        // the observable completes without emitting.
        List<PoiArea> nodeAreas = mapRepository.observePoiAreasFor(input)
                .toBlocking().first();

        return ListUtils.convertList(nodeAreas, poiAreaToNodeAreaConverter);
    }
}
