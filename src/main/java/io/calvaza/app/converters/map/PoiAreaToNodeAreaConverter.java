/*
 * Copies a POI area's latitude, longitude, floor and radius into a rules-engine area, with the
 * floor becoming the level and no value transformed.
 */
package io.calvaza.app.converters.map;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.model.Area;
import io.calvaza.app.mvp.bean.map.PoiArea;

public class PoiAreaToNodeAreaConverter implements Converter<PoiArea, Area> {

    @Override
    public Area convert(PoiArea input) {
        return Area.Builder.area()
                .withLatitude(input.getLatitude())
                .withLongitude(input.getLongitude())
                .withLevel(input.getFloor())
                .withRadius(input.getRadius())
                .build();
    }
}
