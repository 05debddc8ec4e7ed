/*
 * Builds a new marker-to-overlay-item converter on each call, wiring in the converter that maps a
 * marker's offset to an osmdroid hotspot place.
 */
package io.calvaza.android.map.injectors;

import io.calvaza.android.common.Converter;
import io.calvaza.android.map.converters.MarkerOffsetToHotspotPlaceConverter;
import io.calvaza.android.map.converters.MarkerToOverlayItemConverter;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.views.osm.overlay.MarkerOverlayItem;

public final class MarkerToOverlayItemConverterInjector {

    public static Converter<Marker, MarkerOverlayItem> markerToOverlayItemConverter() {
        return new MarkerToOverlayItemConverter(new MarkerOffsetToHotspotPlaceConverter());
    }
}
