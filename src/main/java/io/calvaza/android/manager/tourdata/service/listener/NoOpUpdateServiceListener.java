/*
 * Can also serve directly wherever a listener must be present but should react to nothing. Each of
 * its four callbacks returns at once and keeps no state.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

/**
 * Ignores every callback; subclasses override the ones they need.
 */
public class NoOpUpdateServiceListener implements UpdateServiceListener {

    @Override
    public void onUpdateStarted(AbstractUpdateService service, boolean isTourset, String tourId, int totalAssetCount) {
    }

    /**
     * The asset passed here is the bean model type, not the server XML Asset.
     */
    @Override
    public void onUpdateProgress(AbstractUpdateService service, boolean isTourset, String tourId, Asset asset) {
    }

    @Override
    public void onUpdateError(AbstractUpdateService service, boolean isTourset, String tourId, Throwable error) {
    }

    @Override
    public void onUpdateCompleted(AbstractUpdateService service, boolean isTourset, String tourId) {
    }
}
