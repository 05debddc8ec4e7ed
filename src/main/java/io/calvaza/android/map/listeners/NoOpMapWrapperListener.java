/*
 * Implements every MapWrapperListener callback as an empty method. Subclasses such as
 * TogglingLocateButtonMapListener override only what they need, and an instance serves as a
 * listener that ignores all events.
 */
package io.calvaza.android.map.listeners;

import io.calvaza.android.map.MapWrapperListener;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.models.Marker;

public class NoOpMapWrapperListener implements MapWrapperListener {

    @Override
    public void onMarkerClicked(MapWrapperView mapWrapperView, Marker marker) {
    }

    @Override
    public void onMapAttached(MapWrapperView mapWrapperView) {
    }

    @Override
    public void onMapInteraction(MapWrapperView mapWrapperView) {
    }

    @Override
    public void onMapClicked(MapWrapperView mapWrapperView) {
    }
}
