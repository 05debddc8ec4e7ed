/*
 * Compares the expected md5 of tour and inventory assets with the files on disk, then either
 * reports the assets that differ, with their sizes, or downloads them. Asset id lists from the
 * resolver are split into single ids and each id is looked up in the tour repository. Assets whose
 * local md5 is absent or unequal to the converter's md5 go on. The check methods collect these as
 * MissingAsset entries, while the synchronise methods write each file and record its md5. A
 * separate pass records md5s for asset files already on disk that have none recorded.
 */
package io.calvaza.android.manager.tourdata;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.database.DbInfoProvider;
import io.calvaza.android.manager.tourdata.database.DbRequestProvider;
import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.models.db.MissingAsset;
import io.calvaza.android.manager.tourdata.persistence.AssetMetadataRepository;
import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public class ToursqlManager {

    private final DbInfoProvider infoProvider;
    private final DbRequestProvider requestProvider;
    private final ReadableTourRepository tourRepository;
    private final RelativeAssetsResolver relativeAssetsResolver;
    private final AssetMetadataRepository assetMetadataRepository;
    private final Converter<Asset, AssetFile> assetToAssetFileConverter;

    public ToursqlManager(
            DbInfoProvider infoProvider, DbRequestProvider requestProvider,
            ReadableTourRepository tourRepository, RelativeAssetsResolver relativeAssetsResolver,
            AssetMetadataRepository assetMetadataRepository,
            Converter<Asset, AssetFile> assetToAssetFileConverter) {
        this.infoProvider = infoProvider;
        this.requestProvider = requestProvider;
        this.tourRepository = tourRepository;
        this.relativeAssetsResolver = relativeAssetsResolver;
        this.assetMetadataRepository = assetMetadataRepository;
        this.assetToAssetFileConverter = assetToAssetFileConverter;
    }

    public Single<List<MissingAsset>> checkForGlobalAssetUpdates() {
        return checkForUpdates(missingAssets(relativeAssetsResolver.inventoryAssets()));
    }

    public Observable<Asset> synchroniseGlobalAssets() {
        return synchroniseAssets(missingAssets(relativeAssetsResolver.inventoryAssets()));
    }

    public Single<List<MissingAsset>> checkForTourUpdates(String tourId) {
        return checkForUpdates(missingAssets(relativeAssetsResolver.tourAssetsFor(tourId)));
    }

    public Observable<Asset> synchroniseTourAssets(String tourId) {
        return synchroniseAssets(missingAssets(relativeAssetsResolver.tourAssetsFor(tourId)));
    }

    /**
     * Covers inventory assets first, then the tour's, and looks each id up with the tour id,
     * unlike missingAssets, which uses getTourSetAsset.
     */
    public Observable<Asset> synchroniseMetadataRepository(final String tourId) {

        return Observable
            // Retrieve list of all assets
            .concat(
                relativeAssetsResolver.inventoryAssets(),
                relativeAssetsResolver.tourAssetsFor(tourId))
            // Split asset id lists
            .concatMap(FuncInjector.<String>split())
            // Get assets for each asset id
            .concatMap(new Func1<String, Observable<Asset>>() {
               @Override
               public Observable<Asset> call(String assetId) {
                  return tourRepository.getTourAsset(tourId, assetId, "%");
               }
            })
           .concatMap(new Func1<Asset, Observable<Asset>>() {
              @Override
              public Observable<Asset> call(Asset asset) {
                 // Check if the asset file exists, and we have no metadata recorded for it
                 if (infoProvider.assetFile(asset).exists()
                        && assetMetadataRepository.getMd5(null, asset.getAssetId()) == null) {
                    // Compute and store it
                    final String assetMd5 = infoProvider.assetMd5(asset);
                    // Assets are emitted only when an md5 was stored, so the result lists just the
                    // newly recorded ones.
                    if (StringUtils.isNotEmpty(assetMd5)) {
                      assetMetadataRepository.putMd5(null, asset.getAssetId(), assetMd5);
                      return Observable.just(asset);
                    }
                 }
                 return Observable.empty();
              }
           });
    }

    /**
     * flatMap runs the downloads concurrently, so assets may be emitted in completion order rather
     * than input order.
     */
    private Observable<Asset> synchroniseAssets(Observable<Asset> assets) {
        return assets.flatMap(new Func1<Asset, Observable<Asset>>() {
            @Override
            public Observable<Asset> call(final Asset asset) {
                return requestProvider.getAsset(asset)
                       .flatMap(new Func1<ResponseBody, Observable<Asset>>() {
                           @Override
                           public Observable<Asset> call(ResponseBody asResponseBody) {
                               try {
                                   final File assetFile = infoProvider.assetFile(asset);
                                   // The previous file is deleted before writing, and
                                   // openOutputStream creates any missing parent folders.
                                   FileUtils.deleteQuietly(assetFile);
                                   final OutputStream output = FileUtils.openOutputStream(assetFile);
                                   try {
                                       IOUtils.copy(asResponseBody.byteStream(), output);
                                   } finally {
                                       // Closing the stream in finally releases the file even when
                                       // the copy throws.
                                       output.close();
                                   }
                                   final AssetFile assetFileInfo = assetToAssetFileConverter.convert(asset);
                                   // The stored md5 is the expected value from the converter, not
                                   // one computed from the written bytes, and it is stored only
                                   // after the copy succeeded.
                                   assetMetadataRepository.putMd5(null, asset.getAssetId(), assetFileInfo.getMd5());
                                   return Observable.just(asset);
                               } catch (final IOException ioException) {
                                   // An IO failure becomes an error for the returned stream, and
                                   // through flatMap it ends every pending download.
                                   return Observable.error(ioException);
                               } finally {
                                   // The response body is closed on every path, including success,
                                   // error and unchecked exceptions.
                                   asResponseBody.close();
                               }
                           }
                       });
            }
        });
    }

    /**
     * Collects every differing asset into one list; when there are none, the Single emits an empty
     * list.
     */
    private Single<List<MissingAsset>> checkForUpdates(Observable<Asset> assets) {
        return assets.map(new Func1<Asset, MissingAsset>() {
            @Override
            public MissingAsset call(Asset asset) {
                final AssetFile assetInfo = assetToAssetFileConverter.convert(asset);
                return MissingAsset.Builder.missingAsset()
                    .withAssetId(asset.getAssetId())
                    .withSize(assetInfo.getSize())
                    .build();
            }
        }).toList().toSingle();
    }

    /**
     * concatMap keeps the assets in the order of their ids and handles one lookup at a time.
     */
    private Observable<Asset> missingAssets(Observable<List<String>> observable) {
        return observable
                // Split asset id lists
                .concatMap(FuncInjector.<String>split())
                // Get assets for each asset id
                .concatMap(new Func1<String, Observable<Asset>>() {
                    @Override
                    public Observable<Asset> call(String assetId) {
                        return tourRepository.getTourSetAsset(assetId, "%");
                    }
                })
                // Cross check current md5 and latest md5 info
                .filter(new Func1<Asset, Boolean>() {
                    @Override
                    public Boolean call(Asset asset) {
                        final String localAssetFileMd5 = infoProvider.assetMd5(asset);
                        final AssetFile assetInfo = assetToAssetFileConverter.convert(asset);
                        // An asset is kept when no local md5 exists or the local md5 differs; for
                        // example, local "a1" against expected "b2" is kept, while equal values
                        // are dropped.
                        return localAssetFileMd5 == null || !localAssetFileMd5.equals(assetInfo.getMd5());
                    }
                });
    }

}
