/*
 * Reports a tour's assets as streams of AssetData size records, drawn from the asset manifest
 * inspector and the tour SQL manager. allAssets lists the manifest entries aimed at one tour.
 * requiredAssets lists the assets the database reports as missing. downloadRequiredAssets
 * synchronises the tour's assets and emits one record per converted file. All three streams end
 * with the transformer the provider returns for AssetData.
 */
package io.calvaza.app.managers;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.ToursqlManager;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.models.db.MissingAsset;
import io.calvaza.android.manifest.CalvazaAssetInspector;
import io.calvaza.android.manifest.models.AssetDefinition;
import io.calvaza.android.manifest.models.RemoteFile;
import io.calvaza.android.manifest.models.Target;
import io.calvaza.android.manifest.models.TargetType;
import io.calvaza.app.mvp.bean.data.AssetData;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.managers.TourAssetManager;
import io.calvaza.app.mvp.rx.TransformerProvider;

import rx.Observable;
import rx.functions.Func1;

public class DbTourAssetManager implements TourAssetManager {
    private final ToursqlManager toursqlManager;
    private final CalvazaAssetInspector assetInspector;
    private final Converter<Asset, AssetFile> assetToAssetFileConverter;
    private final TransformerProvider transformerProvider;
    private final Converter<AssetDefinition, RemoteFile> assetDefToDownloadableFileConverter;

    public DbTourAssetManager(final ToursqlManager toursqlManager,
                              final CalvazaAssetInspector assetInspector,
                              final Converter<Asset, AssetFile> assetToAssetFileConverter,
                              final TransformerProvider transformerProvider,
                              final Converter<AssetDefinition, RemoteFile> assetDefToDownloadableFileConverter)  {
        this.toursqlManager = toursqlManager;
        this.assetInspector = assetInspector;
        this.assetToAssetFileConverter = assetToAssetFileConverter;
        this.transformerProvider = transformerProvider;
        this.assetDefToDownloadableFileConverter = assetDefToDownloadableFileConverter;
    }

    @Override
    public Observable<AssetData> allAssets(final String tourId) {
        // Buffers manifest entries when downstream requests fewer than are emitted, so a fast
        // inspector does not cause a MissingBackpressureException.
        return assetInspector.getAssets().onBackpressureBuffer().filter(
                new Func1<AssetDefinition, Boolean>() {
                    @Override
                    public Boolean call(AssetDefinition assetDefinition) {
                        if (assetDefinition.getTargetType() == TargetType.TOUR) {
                            for(Target target: assetDefinition.getTargetIds()) {
                                if (target.getScheme().equals("wztour://") && tourId.equals(target.getId())) {
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                }).map(new Func1<AssetDefinition, AssetData>() {
            @Override
            public AssetData call(AssetDefinition assetDefinition) {
                // The manifest definition is turned into its remote file only to read the file's
                // size.
                RemoteFile downloadableFile = assetDefToDownloadableFileConverter.convert(assetDefinition);
                // Only the size is copied into the record, so consumers can sum sizes but cannot
                // tell which asset a record came from.
                return AssetData.Builder.assetData().withSize(downloadableFile.getSize()).build();
            }
        }).compose(transformerProvider.<AssetData>getForClass(AssetData.class));
    }

    @Override
    public Observable<AssetData> requiredAssets(final String tourId) {
        // checkForTourUpdates produces one result. flatMap with FuncInjector.split turns it into a
        // stream of MissingAsset items, and each item is mapped to a record holding its size.
        return toursqlManager.checkForTourUpdates(tourId).toObservable().flatMap(FuncInjector.<MissingAsset>split()).map(new Func1<MissingAsset, AssetData>() {
            @Override
            public AssetData call(MissingAsset asset) {
                return AssetData.Builder.assetData().withSize(asset.getSize()).build();
            }
        }).compose(transformerProvider.<AssetData>getForClass(AssetData.class));
    }

    @Override
    public Observable<AssetData> downloadRequiredAssets(final String tourId) {
        // concatMap handles the synchronised assets one at a time and keeps their order in the
        // output.
        return toursqlManager.synchroniseTourAssets(tourId).concatMap(new Func1<Asset, Observable<AssetFile>>() {
            @Override
            public Observable<AssetFile> call(Asset asset) {
                AssetFile assetFile = assetToAssetFileConverter.convert(asset);
                // The converter returns null for assets it cannot turn into a file. Those assets
                // are skipped, so there can be fewer records than synchronised assets.
                if (assetFile == null) {
                    return Observable.empty();
                } else {
                    return Observable.just(assetFile);
                }
            }
        }).map(new Func1<AssetFile, AssetData>() {
            @Override
            public AssetData call(AssetFile assetFile) {
                return AssetData.Builder.assetData().withSize(assetFile.getSize()).build();
            }
        }).compose(transformerProvider.<AssetData>getForClass(AssetData.class));
    }
}
