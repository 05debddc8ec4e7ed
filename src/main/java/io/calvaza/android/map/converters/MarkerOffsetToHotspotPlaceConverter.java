package io.calvaza.android.map.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.map.models.Marker;

import org.osmdroid.views.overlay.OverlayItem;

/**
 * Each marker offset has the hotspot place of the same name; a null offset gives NONE.
 */
public class MarkerOffsetToHotspotPlaceConverter implements Converter<Marker, OverlayItem.HotspotPlace> {

    @Override
    public OverlayItem.HotspotPlace convert(Marker marker) {
        return marker.getOffset() == null ? OverlayItem.HotspotPlace.NONE : OverlayItem.HotspotPlace.valueOf(marker.getOffset().name());
    }
}
