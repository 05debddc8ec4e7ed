/*
 * Synchronises one remote item identified by an id. The item's description is fetched once,
 * cached, and its body written to an "updated" local path; the item is then used to report what is
 * missing, to refresh metadata, or to download assets. The metadata and asset downloads open an
 * updater transaction when called. On completion they copy the updated file over the local one and
 * commit; on error they cancel. Paths, md5 lookups, requests and conversions all come from the
 * injected providers and converters.
 */
package io.calvaza.android.manager.tourdata;

import androidx.core.util.Pair;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.injectors.rx.FiltersInjector;
import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.MissingData;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.AssetDecorated;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class RemoteItem<E extends AssetDecorated> {

    /**
     * Cache filled by the first successful fetch in upToDateItem and reused by later calls on this
     * instance; nothing here clears it.
     */
    private E upToDateItem;
    private final String itemId;
    private final Class<? extends E> type;
    /**
     * Maps the fetched item to a stream of further decorated items whose assets are downloaded
     * along with the item's own.
     */
    private final Func1<E, Observable<E>> extraAssetParser;
    private final Predicate<String> hasLocalDataPredicate;
    private final ItemUpdater<E> itemUpdater;
    private final ItemInfoProvider itemInfoProvider;
    private final Converter<E, MissingData> itemToMissingDataConverter;
    private final ItemRequestProvider<E> requestProvider;
    private final Converter<String, E> stringToItemConverter;

    public RemoteItem(Class<? extends E> type, String itemId,
                      Predicate<String> hasLocalDataPredicate,
                      ItemInfoProvider itemInfoProvider, ItemRequestProvider<E> requestProvider,
                      ItemUpdater<E> itemUpdater, Converter<E, MissingData> itemToMissingDataConverter,
                      Converter<String, E> stringToItemConverter, Func1<E, Observable<E>> extraAssetParser) {
        this.type = type;
        this.itemId = itemId;
        this.hasLocalDataPredicate = hasLocalDataPredicate;
        this.itemUpdater = itemUpdater;
        this.itemInfoProvider = itemInfoProvider;
        this.itemToMissingDataConverter = itemToMissingDataConverter;
        this.requestProvider = requestProvider;
        this.stringToItemConverter = stringToItemConverter;
        this.extraAssetParser = extraAssetParser;
    }

    /**
     * True when the injected predicate accepts this item's id.
     */
    public boolean hasLocalData() {
        return this.hasLocalDataPredicate.apply(this.itemId);
    }

    /**
     * Retrieve actual remote information, and update local one
     * based on those remote changes if needed.
     */
    public Observable<MissingData> checkForUpdates() {
        // The paths and the local md5 are read when this method is called, not when the stream is
        // subscribed.
        final String remotePath = this.itemInfoProvider.remotePath(this.itemId);
        final String localMd5 = this.itemInfoProvider.localMd5(this.itemId);
        return upToDateItem().map(FuncInjector.fromConverter(this.itemToMissingDataConverter))
        // Keep only results where more than metadata is missing
        .filter(new Func1<MissingData, Boolean>() {
           @Override
           public Boolean call(MissingData missingData) {
              return !missingData.isOnlyMetadata();
           }
        })
        // Otherwise compare remote and local md5 to decide whether data changed
        .switchIfEmpty(Observable.defer(new Func0<Observable<MissingData>>() {
           @Override
           public Observable<MissingData> call() {
              return requestProvider.check(remotePath)
                 .map(FuncInjector.extractMd5())
                 .filter(FiltersInjector.ifDifferent(localMd5))
                 .flatMap(new Func1<String, Observable<E>>() {
                    @Override
                    public Observable<E> call(String s) {
                       return upToDateItem();
                    }
                 }).map(FuncInjector.fromConverter(itemToMissingDataConverter));
           }
        }));
    }

    @Deprecated
    public Observable<E> downloadPackage() {
        // The transaction opens at call time; commit or cancel only happen when the returned
        // stream is subscribed and terminates.
        this.itemUpdater.beginTransaction();
        return this.requestProvider.zip(this.itemInfoProvider.remoteZipPath(this.itemId))
          .flatMap(FuncInjector.writeBodyToTempZip())
          .flatMap(FuncInjector.unzipTo(this.itemInfoProvider.localFolderPath(this.itemId)))
          .map(FuncInjector.<E>parse(this.itemInfoProvider.localPath(this.itemId), this.type))
          .doOnNext(new Action1<E>() {
              @Override
              public void call(E item) {
                  RemoteItem.this.itemUpdater.updateDataFor(item);
              }
          })
          .doOnError(new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                  RemoteItem.this.itemUpdater.cancelTransaction();
              }
          })
          .doOnCompleted(new Action0() {
              @Override
              public void call() {
                  RemoteItem.this.itemUpdater.commitTransaction();
              }
          });
    }

    /**
     * Retrieve actual remote information, update local data,
     * and emit item so that assets can be retrieved.
     */
    public Observable<E> downloadMetadata() {
        // As in downloadPackage, the transaction opens before subscription and is settled by the
        // stream's terminal event.
        this.itemUpdater.beginTransaction();
        return upToDateItem()
        .doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                itemUpdater.cancelTransaction();
            }
        })
        .doOnCompleted(new Action0() {
            @Override
            public void call() {
                // The updated file is copied over the local one before the commit, so the commit
                // is skipped if that copy throws.
                replaceLocalItemFile();
                itemUpdater.commitTransaction();
            }
        });
    }

    /**
     * This method check for assets to download,
     * download them, and update local data.
     * It does not check for all report, this should be
     * done previously (for file size info).
     */
    public Observable<Asset> downloadAssets() {
        // One transaction spans the metadata update and every asset write, and it is committed
        // once, after the last asset finishes.
        this.itemUpdater.beginTransaction();
        return upToDateItem()
        .flatMap(new Func1<E, Observable<Asset>>() {
            @Override
            public Observable<Asset> call(E e) {
                // Item data is recorded inside the open transaction before any asset is requested.
                itemUpdater.updateDataFor(e);
                // By this point upToDateItem has cached the item, so the lookups inside
                // assetAndRawData reuse it rather than fetching again.
                return assetAndRawData()
                        .flatMap(FuncInjector.writeAssetBodyTo(itemInfoProvider, itemId))
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                itemUpdater.cancelTransaction();
                            }
                        })
                        .doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                replaceLocalItemFile();
                                itemUpdater.commitTransaction();
                            }
                        });
            }
        });
    }

    // PRIVATE

    private void replaceLocalItemFile() {
        File updatedFile = new File(this.itemInfoProvider.updatedLocalPath(this.itemId));
        File localFile = new File(this.itemInfoProvider.localPath(this.itemId));
        File backupFile = null;
        try {
            // The backup is a temp file in the default temp directory, and it is created even when
            // there is no local file to copy into it.
            backupFile = File.createTempFile("tmp.", ".backup");
            if (localFile.exists()) {
                FileUtils.copyFile(localFile, backupFile);
            }
            FileUtils.deleteQuietly(localFile);
            FileUtils.copyFile(updatedFile, localFile);
            FileUtils.deleteQuietly(backupFile);
        } catch (final IOException e) {
            try {
                // Restore the previous local file from the backup
                if (backupFile != null && backupFile.exists() && !localFile.exists()) {
                    FileUtils.moveFile(backupFile, localFile);
                }
                FileUtils.deleteQuietly(backupFile);
            } catch (final IOException ignored) {}
            // The failure is rethrown unchecked, so when this runs inside a doOnCompleted callback
            // it reaches the subscriber as an error.
            throw new RuntimeException("Can not replace local item file.", e);
        }
    }

    /**
     * @return All missing assets, with raw content.
     */
    private Observable<Pair<Asset, ResponseBody>> assetAndRawData() {
        // flatMap lets the asset requests overlap, so the pairs may arrive in a different order
        // from assetsToDownload.
        return assetsToDownload()
          .flatMap(new Func1<Asset, Observable<Pair<Asset, ResponseBody>>>() {
              @Override
              public Observable<Pair<Asset, ResponseBody>> call(final Asset asset) {
                  return RemoteItem.this.requestProvider.asset(asset.getSource().getUri())
                    .map(new Func1<ResponseBody, Pair<Asset, ResponseBody>>() {
                        @Override
                        public Pair<Asset, ResponseBody> call(ResponseBody responseBody) {
                            return new Pair<Asset, ResponseBody>(asset, responseBody);
                        }
                    });
              }
          });
    }

    private Observable<Asset> assetsToDownload() {
        return upToDateItem()
          .flatMap(FuncInjector.assetDecoratedToAssets())
            .concatWith(upToDateItem()
                .flatMap(extraAssetParser)
                .flatMap(FuncInjector.assetDecoratedToAssets()))
          .filter(new Func1<Asset, Boolean>() {
              @Override
              public Boolean call(Asset asset) {
                  return asset.hasSource();
              }
          })
          .filter(FiltersInjector.ifAssetDifferent(this.itemInfoProvider, this.itemId));
    }

    private Observable<E> upToDateItem() {
        final String remotePath = this.itemInfoProvider.remotePath(this.itemId);
        final String updatedPath = this.itemInfoProvider.updatedLocalPath(this.itemId);
        // The cached field is read when this method runs, so a stream built before the first fetch
        // completes requests the item itself.
        return FiltersInjector.emptyIfNull(this.upToDateItem)
          .switchIfEmpty(this.requestProvider.get(remotePath)
            .flatMap(FuncInjector.writeBodyTo(updatedPath, this.stringToItemConverter))
            .doOnNext(new Action1<E>() {
                @Override
                public void call(E e) {
                    // Only a successful emission fills the cache, so after an error the field
                    // stays null and the next call requests the item again.
                    RemoteItem.this.upToDateItem = e;
                }
            }));
    }

}
