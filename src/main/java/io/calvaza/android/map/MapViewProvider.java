package io.calvaza.android.map;

import android.content.Context;

import rx.Observable;

/**
 * Supplies the map view a MapWrapperView hosts, possibly asynchronously.
 */
public interface MapViewProvider {

    Observable<? extends MapView> get(Context context);
}
