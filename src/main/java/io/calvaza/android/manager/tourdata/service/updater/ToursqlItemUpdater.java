/*
 * Updates a tour or tour set through ToursqlManager: after the decider agrees, it fetches the list
 * of missing assets and, if the list is not empty, runs the matching synchronisation. A tour set
 * uses the global asset check and sync, which take no item id. A single tour uses the
 * tour-specific check and sync for itemId. Both kinds share one Rx chain in generalUpdate that
 * reports start, progress, completion or error to the listener and always ends by calling
 * shouldStop on the update service.
 */
package io.calvaza.android.manager.tourdata.service.updater;

import io.calvaza.android.manager.tourdata.ToursqlManager;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.db.MissingAsset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;
import io.calvaza.android.manager.tourdata.service.decider.ItemUpdateDecider;
import io.calvaza.android.manager.tourdata.service.listener.UpdateServiceListener;

import java.util.List;

import rx.Observable;
import rx.Single;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * This class updates tours and tour sets by synchronising their missing assets through the ToursqlManager.
 */
public class ToursqlItemUpdater implements ItemUpdater {

    /**
     * The update decider will decide of there's a reason to update.
     */
    private final ItemUpdateDecider itemUpdateDecider;

    /**
     * The ToursqlManager checks for and synchronises missing assets of tours or tour sets.
     */
    private final ToursqlManager toursqlManager;

    /**
     * The UpdateServiceListener will hook into different steps of the operation.
     */
    private final UpdateServiceListener listener;

    public ToursqlItemUpdater(ItemUpdateDecider itemUpdateDecider,
                              ToursqlManager toursqlManager,
                              UpdateServiceListener listener) {
        this.itemUpdateDecider = itemUpdateDecider;
        this.toursqlManager = toursqlManager;
        this.listener = listener;
    }

    @Override
    public void update(final AbstractUpdateService updateService, final boolean isTourSet, final String itemId) {
        // A refused update goes straight to shouldStop with no listener calls.
        if(itemUpdateDecider.shouldUpdate(isTourSet, itemId)) {

            // Both the check Single and the synchronise Observable are built here before
            // generalUpdate runs. The synchronise Observable is only subscribed later, when
            // missing assets are found.
            if(isTourSet) {
                // For a tour set the itemId is used only in listener calls; the manager calls
                // themselves are global.
                generalUpdate(updateService, itemId, true,
                        toursqlManager.checkForGlobalAssetUpdates(),
                        toursqlManager.synchroniseGlobalAssets()
                );
            } else {
                generalUpdate(updateService, itemId, false,
                        toursqlManager.checkForTourUpdates(itemId),
                        toursqlManager.synchroniseTourAssets(itemId)
                );
            }


        } else {
            updateService.shouldStop();
        }
    }

    /**
     * isTourSet is passed on only so the listener can tell tours from sets; the choice of data
     * source was already made by the caller.
     */
    private void generalUpdate(final AbstractUpdateService updateService, final String itemId, final boolean isTourSet,
                               Single<List<MissingAsset>> missingAssetsSingle, final Observable<Asset> synchroniseObservable) {

        missingAssetsSingle.toObservable()
            .flatMap(new Func1<List<MissingAsset>, Observable<Asset>>() {
                @Override
                public Observable<Asset> call(List<MissingAsset> missingAssets) {

                    // An empty list turns into an empty stream, which leads to the switchIfEmpty
                    // branch below. That branch stops the service without calling onUpdateStarted.
                    if(missingAssets.isEmpty()) {
                        return Observable.empty();
                    } else {

                        // Example: a list of 5 missing assets gives onUpdateStarted with 5, then
                        // one onUpdateProgress per asset the sync emits, then shouldStop and
                        // onUpdateCompleted.
                        listener.onUpdateStarted(updateService, isTourSet, itemId, missingAssets.size());

                        return synchroniseObservable
                                .doOnCompleted(new Action0() {
                                    @Override
                                    public void call() {
                                        updateService.shouldStop();
                                        listener.onUpdateCompleted(updateService, isTourSet, itemId);
                                    }
                                })
                                .doOnNext(new Action1<Asset>() {
                                    @Override
                                    public void call(final Asset asset) {
                                        // The sync already emits bean Assets, so they go to the
                                        // listener as they are, with no conversion.
                                        listener.onUpdateProgress(updateService, isTourSet, itemId, asset);
                                    }
                                });

                    }
                }
            })
            .switchIfEmpty(
                    Observable.<Asset>empty().doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            // This branch runs whenever no Asset was emitted, including when a
                            // sync completes without emitting any. In that case shouldStop is
                            // called a second time after doOnCompleted.
                            updateService.shouldStop();
                        }
                    })
            )
            .subscribe(new Action1<Asset>() {
                @Override
                public void call(Asset o) {
                    // nothing to do per asset
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(final Throwable throwable) {
                    // An error in either the check or the sync stops the service, then notifies
                    // the listener. onUpdateCompleted is not called after it.
                    updateService.shouldStop();
                    listener.onUpdateError(updateService, isTourSet, itemId, throwable);
                }
            });
    }

}
