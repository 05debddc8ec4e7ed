package io.calvaza.app.mvp.managers;

import io.calvaza.app.mvp.bean.data.AssetData;

import rx.Observable;

/**
 * Contract for observing a tour's assets, given the tour id, as streams of AssetData.
 */
public interface TourAssetManager {

    Observable<AssetData> requiredAssets(String tourId);

    Observable<AssetData> downloadRequiredAssets(String tourId);

    Observable<AssetData> allAssets(String tourId);

}
