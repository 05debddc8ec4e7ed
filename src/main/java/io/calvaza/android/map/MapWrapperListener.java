/*
 * Callbacks a map wrapper view gives on marker clicks, map clicks, user interaction and attaching
 * its map.
 */
package io.calvaza.android.map;

import io.calvaza.android.map.models.Marker;

public interface MapWrapperListener {

    void onMarkerClicked(MapWrapperView mapWrapperView, Marker marker);

    void onMapAttached(MapWrapperView mapWrapperView);

    void onMapInteraction(MapWrapperView mapWrapperView);

    void onMapClicked(MapWrapperView mapWrapperView);
}
