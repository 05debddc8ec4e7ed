/*
 * Updates one tour or tour set by asking the decider whether an update is due, then fetching the
 * item from the provider and downloading its missing assets. The work runs as one Rx chain:
 * checkForUpdates emits MissingData, entries that carry only metadata are dropped, and each
 * remaining entry starts a download. Each downloaded server Asset is turned into a bean Asset and
 * reported to the listener as progress. Every path ends by calling shouldStop on the update
 * service: the decider says no, nothing to download, the download completes, or an error occurs.
 */
package io.calvaza.android.manager.tourdata.service.updater;

import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.models.MissingData;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;
import io.calvaza.android.manager.tourdata.service.RemoteItemProvider;
import io.calvaza.android.manager.tourdata.service.decider.ItemUpdateDecider;
import io.calvaza.android.manager.tourdata.service.listener.UpdateServiceListener;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * This class updates a remote tour or tour set by downloading its missing assets.
 */
public class DefaultItemUpdater implements ItemUpdater {

    /**
     * The update decider will decide of there's a reason to update.
     */
    private final ItemUpdateDecider itemUpdateDecider;

    /**
     * This remote item provider will create Remote items either tours or tour sets.
     */
    private final RemoteItemProvider remoteItemProvider;

    /**
     * The UpdateServiceListener will hook into different steps of the operation.
     */
    private final UpdateServiceListener listener;

    public DefaultItemUpdater(ItemUpdateDecider itemUpdateDecider,
                              RemoteItemProvider remoteItemProvider,
                              UpdateServiceListener listener) {
        this.itemUpdateDecider = itemUpdateDecider;
        this.remoteItemProvider = remoteItemProvider;
        this.listener = listener;
    }

    /**
     * The general update method uses all the provided data to know which item to update, then ask if updating make sense.
     * If it does, download the missing assets of the item else stop the service.
     *
     * @param updateService which update.
     * @param isTourSet is this a set.
     * @param itemId which item
     */
    @Override
    public void update(final AbstractUpdateService updateService, final boolean isTourSet, final String itemId) {
        // When the decider refuses, no listener method is called; the else branch only stops the
        // service.
        if(itemUpdateDecider.shouldUpdate(isTourSet, itemId)) {

            // isTourSet picks which kind of RemoteItem the provider builds for this itemId.
            final RemoteItem remoteItem = remoteItemProvider.get(isTourSet, itemId);

            // Example: one MissingData with 3 missing assets that is not only metadata gives
            // onUpdateStarted with 3, then three onUpdateProgress calls, then shouldStop and
            // onUpdateCompleted.
            remoteItem.checkForUpdates()
                .filter(new Func1<MissingData, Boolean>() {
                    @Override
                    public Boolean call(MissingData missingData) {
                        // A change that touches only metadata has no assets to fetch, so it is
                        // dropped and never reaches the download step.
                        return !missingData.isOnlyMetadata();
                    }
                })
                .flatMap(new Func1<MissingData, Observable<Asset>>() {
                    @Override
                    public Observable<Asset> call(MissingData missingData) {
                        // The count given to the listener is the size of the missing-asset list
                        // reported by the check, not the number of assets the download later
                        // emits.
                        listener.onUpdateStarted(updateService, isTourSet, itemId, missingData.getMissingAssets().size());
                        return remoteItem
                                .downloadAssets()
                                .doOnCompleted(new Action0() {
                                    @Override
                                    public void call() {
                                        // shouldStop runs before onUpdateCompleted, so the
                                        // listener sees completion after the service has been told
                                        // to stop.
                                        updateService.shouldStop();
                                        listener.onUpdateCompleted(updateService, isTourSet, itemId);
                                    }
                                })
                                .doOnNext(new Action1<Asset>() {
                                    @Override
                                    public void call(final Asset asset) {
                                        // The server Asset is mapped to a bean Asset whose
                                        // original file copies the source size, format, md5 and
                                        // URI, tagged with the "original" transformation, so the
                                        // listener gets the same type that ToursqlItemUpdater
                                        // passes.
                                        listener.onUpdateProgress(updateService, isTourSet, itemId,
                                                io.calvaza.android.manager.tourdata.models.beans.assets.Asset.Builder.asset()
                                                        .withId(asset.getId())
                                                        .withOriginalFile(AssetFile.Builder.assetFile()
                                                                        .withSize(asset.getSource().getSize())
                                                                        .withFormat(asset.getSource().getFormat())
                                                                        .withMd5(asset.getSource().getMd5())
                                                                        .withPath(asset.getSource().getUri())
                                                                        .withTransformation("original")
                                                                        .build()
                                                        )
                                                        .build());
                                    }
                                });
                    }
                })
                .switchIfEmpty(
                        Observable.<Asset>empty().doOnCompleted(new Action0() {
                            // switchIfEmpty fires whenever the chain emitted no Asset at all: the
                            // check found nothing, every entry was metadata-only, or a download
                            // finished with zero assets. In the last case shouldStop has already
                            // run once in doOnCompleted.
                            @Override
                            public void call() {
                                updateService.shouldStop();
                            }
                        })
                )
                .subscribe(new Action1<Asset>() {
                    // Per-asset work is done in doOnNext above, so the subscriber only needs to
                    // exist to start the chain and receive errors.
                    @Override
                    public void call(Asset o) { /* nothing to do per asset */ }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        // An error from the check or the download stops the service before the
                        // listener is told, and no completion callback follows.
                        updateService.shouldStop();
                        listener.onUpdateError(updateService, isTourSet, itemId, throwable);
                    }
                });

        } else {
            updateService.shouldStop();
        }
    }
}
