package io.calvaza.android.map.listeners;

import android.view.View;

import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.utils.ViewUtils;

/**
 * Shows the track button or the untrack one as the map's tracking state says. A drag on the map
 * stops tracking while the touch is handled, so the buttons are checked once that touch is done.
 */
public class TogglingLocateButtonMapListener extends NoOpMapWrapperListener {

    private final View trackMeButton;
    private final View untrackMeButton;

    public TogglingLocateButtonMapListener(View trackMeButton, View untrackMeButton) {
        this.trackMeButton = trackMeButton;
        this.untrackMeButton = untrackMeButton;
    }

    @Override
    public void onMapAttached(MapWrapperView mapWrapperView) {
        update(mapWrapperView);
    }

    @Override
    public void onMapInteraction(final MapWrapperView mapWrapperView) {
        mapWrapperView.post(() -> update(mapWrapperView));
    }

    private void update(MapWrapperView mapWrapperView) {
        boolean tracking = mapWrapperView.isTrackingUserLocation();
        ViewUtils.setVisibility(trackMeButton, tracking ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(untrackMeButton, tracking ? View.VISIBLE : View.GONE);
    }
}
