/*
 * Wraps one listener and passes every callback through only when isTourset is false, with the
 * other arguments unchanged. Because it is an UpdateServiceListener itself, it can be placed
 * inside a composite to limit a single member to tour updates.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

/**
 * Forwards only the callbacks of tour updates, not those of toursets, to the wrapped listener.
 */
public class TourOnlyUpdaterServiceListener implements UpdateServiceListener {

    private final UpdateServiceListener listener;

    public TourOnlyUpdaterServiceListener(UpdateServiceListener listener) {
        this.listener = listener;
    }

    /**
     * A static factory equivalent to the public constructor, convenient for wrapping inline.
     */
    public static UpdateServiceListener tourOnlyUpdaterServiceListener(UpdateServiceListener listener) {
        return new TourOnlyUpdaterServiceListener(listener);
    }

    @Override
    public void onUpdateStarted(AbstractUpdateService service, boolean isTourset, String tourId, int totalAssetCount) {
        // Inside this branch isTourset is false, so passing the literal forwards the same value
        // that was received.
        if (!isTourset) listener.onUpdateStarted(service, false, tourId, totalAssetCount);
    }

    @Override
    public void onUpdateProgress(AbstractUpdateService service, boolean isTourset, String tourId, Asset asset) {
        if (!isTourset) listener.onUpdateProgress(service, false, tourId, asset);
    }

    @Override
    public void onUpdateError(AbstractUpdateService service, boolean isTourset, String tourId, Throwable error) {
        if (!isTourset) listener.onUpdateError(service, false, tourId, error);
    }

    @Override
    public void onUpdateCompleted(AbstractUpdateService service, boolean isTourset, String tourId) {
        if (!isTourset) listener.onUpdateCompleted(service, false, tourId);
    }
}
