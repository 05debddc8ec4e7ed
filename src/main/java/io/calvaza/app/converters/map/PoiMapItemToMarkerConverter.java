/*
 * Builds a map marker for a POI item, keyed by its main node id and placed at its coordinates,
 * with a default icon and a focused icon. Each icon uses the item's own uri, or else the UI
 * template image for an unselected or a selected unvisited pin, drawn at 0.3 scale.
 */
package io.calvaza.app.converters.map;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.models.MarkerIcon;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.map.PoiMapItem;

public class PoiMapItemToMarkerConverter implements Converter<PoiMapItem, Marker> {

    private final CalvazaUiRetriever calvazaUiRetriever;

    public PoiMapItemToMarkerConverter(CalvazaUiRetriever calvazaUiRetriever) {
        this.calvazaUiRetriever = calvazaUiRetriever;
    }

    @Override
    public Marker convert(PoiMapItem input) {

        MarkerIcon defaultMarker = markerWith(input.getDefaultMarkerUri(), "template.mobile2.maps.map.pin.unselected.unvisited.image");
        MarkerIcon focusedMarker = markerWith(input.getFocusedMarkerUri(), "template.mobile2.maps.map.pin.selected.unvisited.image");

        return Marker.Builder.marker(input.getMainNodeId())
                .withLatitude(input.getLatitude())
                .withLongitude(input.getLongitude())
                .withDefaultMarker(defaultMarker)
                .withFocusedMarker(focusedMarker)
                .build();
    }

    // Falls back to the template image when the item has no marker uri
    private MarkerIcon markerWith(String uri, String key) {
        // An empty item uri is not null, so it wins over the template here and then yields no
        // icon.
        uri = StringUtils.firstNonNull(uri, UriUtils.pathToFileUri(calvazaUiRetriever.getImagePath(key)));
        if (StringUtils.isNotEmpty(uri)) {
            return MarkerIcon.Builder.markerIcon().withUri(uri).withScale(0.3f).build();
        }

        // Reached when the chosen uri is empty, so the marker gets a null icon for that state.
        return null;
    }
}
