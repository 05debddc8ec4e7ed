/*
 * Reacts only to marker clicks: the clicked marker becomes the focused one on the view, and in the
 * moving variant the map is also moved to it. All other events fall to the inherited
 * NoOpMapWrapperListener methods.
 */
package io.calvaza.android.map.listeners;

import io.calvaza.android.map.MapWrapperListener;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.models.Marker;

/**
 * Changes the focused marker when an marker is clicked.
 */
public class FocusingMapWrapperListener extends NoOpMapWrapperListener {
    private final boolean shouldMoveToMarker;

    private FocusingMapWrapperListener(boolean shouldMoveToMarker) {
        this.shouldMoveToMarker = shouldMoveToMarker;
    }

    public static MapWrapperListener focusingMapWrapperListener() {
        return new FocusingMapWrapperListener(false);
    }

    public static MapWrapperListener focusingAndMovingMapWrapperListener() {
        return new FocusingMapWrapperListener(true);
    }

    @Override
    public void onMarkerClicked(MapWrapperView mapWrapperView, Marker marker) {
        // A null marker is ignored, so neither focus nor position changes; focus is set before any
        // move.
        if (marker != null) {
            mapWrapperView.setFocusOn(marker.getId());
            if (shouldMoveToMarker) {
                mapWrapperView.moveTo(marker.getId());
            }
        }
    }
}
