package io.calvaza.android.map.views.osm.factories;

import io.calvaza.android.map.views.osm.AbsOsmMapView;

import org.osmdroid.views.overlay.Overlay;

import rx.Observable;

public interface KmlOverlayFactory {

    /**
     * Emits the overlay drawing the KML file at the path, for the given map.
     */
    Observable<Overlay> create(AbsOsmMapView mapView, String path);
}
