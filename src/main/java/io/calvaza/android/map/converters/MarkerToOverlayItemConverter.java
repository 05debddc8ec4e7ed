/*
 * Turns a Marker model into a MarkerOverlayItem for an osmdroid overlay: id, title and subtitle
 * are copied, latitude and longitude become a GeoPoint, and the hotspot is left to the offset
 * converter given at construction.
 */
package io.calvaza.android.map.converters;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.views.osm.overlay.MarkerOverlayItem;

import org.osmdroid.util.GeoPoint;

public final class MarkerToOverlayItemConverter implements Converter<Marker, MarkerOverlayItem> {
    private final MarkerOffsetToHotspotPlaceConverter markerOffsetToHotspotPlaceConverter;

    public MarkerToOverlayItemConverter(MarkerOffsetToHotspotPlaceConverter markerOffsetToHotspotPlaceConverter) {
        this.markerOffsetToHotspotPlaceConverter = markerOffsetToHotspotPlaceConverter;
    }

    @Override
    public MarkerOverlayItem convert(Marker marker) {
        MarkerOverlayItem overlayItem = new MarkerOverlayItem(marker.getId(), marker.getTitle(), marker
                .getSubtitle(), new GeoPoint(marker.getLatitude(), marker.getLongitude()));
        // The item gets a fully transparent drawable, so it paints nothing of its own while still
        // holding its position and hotspot.
        overlayItem.setMarker(new ColorDrawable(Color.TRANSPARENT));
        overlayItem.setMarkerHotspot(markerOffsetToHotspotPlaceConverter.convert(marker));
        return overlayItem;
    }
}
