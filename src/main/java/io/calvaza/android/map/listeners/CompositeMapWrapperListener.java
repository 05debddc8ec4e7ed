/*
 * Fans each map event out to a fixed list of listeners, so several behaviours can be attached
 * where one MapWrapperListener is expected. Listeners are called one after another, in the order
 * passed to the factory, on the caller's thread. An exception from one ends the loop, and the
 * later listeners are not called.
 */
package io.calvaza.android.map.listeners;

import io.calvaza.android.map.MapWrapperListener;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.models.Marker;

import java.util.Arrays;
import java.util.List;

public class CompositeMapWrapperListener implements MapWrapperListener {
    private final List<MapWrapperListener> listeners;

    private CompositeMapWrapperListener(List<MapWrapperListener> listeners) {
        this.listeners = listeners;
    }

    /**
     * Arrays.asList wraps the varargs array as a fixed-size list; with no arguments the composite
     * does nothing on each event.
     */
    public static MapWrapperListener compositeMapWrapperListener(MapWrapperListener... listeners) {
        return new CompositeMapWrapperListener(Arrays.asList(listeners));
    }

    @Override
    public void onMarkerClicked(MapWrapperView mapWrapperView, Marker marker) {
        for (MapWrapperListener eachListener : listeners) {
            eachListener.onMarkerClicked(mapWrapperView, marker);
        }
    }

    @Override
    public void onMapAttached(MapWrapperView mapWrapperView) {
        for (MapWrapperListener eachListener : listeners) {
            eachListener.onMapAttached(mapWrapperView);
        }
    }

    @Override
    public void onMapInteraction(MapWrapperView mapWrapperView) {
        for (MapWrapperListener eachListener : listeners) {
            eachListener.onMapInteraction(mapWrapperView);
        }
    }

    @Override
    public void onMapClicked(MapWrapperView mapWrapperView) {
        for (MapWrapperListener eachListener : listeners) {
            eachListener.onMapClicked(mapWrapperView);
        }
    }
}
