package io.calvaza.android.manager.tourdata.service.listener;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

/**
 * Told of the steps of an item update: its start with the number of assets to fetch, each asset
 * fetched, then an error or the completion.
 */
public interface UpdateServiceListener {

    void onUpdateStarted(AbstractUpdateService service, boolean isTourset, String tourId, int totalAssetCount);

    void onUpdateProgress(AbstractUpdateService service, boolean isTourset, String tourId, Asset asset);

    void onUpdateError(AbstractUpdateService service, boolean isTourset, String tourId, Throwable error);

    void onUpdateCompleted(AbstractUpdateService service, boolean isTourset, String tourId);
}
