/*
 * Wraps another TourAssetManager and lets the tour's JS configuration decide whether required
 * assets apply. allAssets always delegates. requiredAssets and downloadRequiredAssets delegate
 * only when the configuration says the tour needs assets before it starts. Otherwise they return
 * an empty stream that completes at once.
 */
package io.calvaza.app.managers;

import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.app.mvp.bean.data.AssetData;
import io.calvaza.app.mvp.managers.TourAssetManager;

import rx.Observable;

public class JsDecidingTourAssetManager implements TourAssetManager {

    private final JsTourConfiguration jsTourConfiguration;
    private final io.calvaza.app.mvp.managers.TourAssetManager tourAssetManager;

    public JsDecidingTourAssetManager(final JsTourConfiguration jsTourConfiguration, final io.calvaza.app.mvp.managers.TourAssetManager tourAssetManager) {
        this.jsTourConfiguration = jsTourConfiguration;
        this.tourAssetManager = tourAssetManager;
    }

    @Override
    public Observable<AssetData> allAssets(final String tourId) {
        return tourAssetManager.allAssets(tourId);
    }

    @Override
    public Observable<AssetData> requiredAssets(String tourId) {
        // The check runs when the method is called, not at subscription. A later configuration
        // change does not affect a stream already returned.
        if (jsTourConfiguration.needsAssetsBeforeStart(tourId)) {
            return tourAssetManager.requiredAssets(tourId);
        } else {
            return Observable.empty();
        }
    }

    @Override
    public Observable<AssetData> downloadRequiredAssets(final String tourId) {
        if (jsTourConfiguration.needsAssetsBeforeStart(tourId)) {
            return tourAssetManager.downloadRequiredAssets(tourId);
        } else {
            return Observable.empty();
        }
    }
}
