package io.calvaza.android.map.providers;

import android.content.Context;

import io.calvaza.android.map.CalvazaMap;
import io.calvaza.android.map.MapView;
import io.calvaza.android.map.MapViewProvider;
import io.calvaza.android.map.views.osm.AbsOsmMapView;

import rx.Observable;

/**
 * An online map drawing the tiles of CalvazaMap's online tile source, built on subscription.
 */
public class OsmMapViewProvider implements MapViewProvider {

    @Override
    public Observable<? extends MapView> get(final Context context) {
        return Observable.fromCallable(() -> {
            AbsOsmMapView mapView = new AbsOsmMapView(context) {
            };
            mapView.setTileSource(CalvazaMap.onlineTileSource());
            return mapView;
        });
    }
}
