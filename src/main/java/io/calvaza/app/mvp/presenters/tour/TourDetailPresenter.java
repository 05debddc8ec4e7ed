/*
 * Drives a tour detail screen. startPresenting subscribes to the tour's detail stream and, on each
 * emission, fills the view and then offers saving with the total size of all assets. It also
 * starts a check that sums the sizes of the required assets to choose between a download button
 * and a start button, keeping that sum in missingAssetsSize. A download click streams assets,
 * reports cumulative progress against that sum, and runs the check again when it ends. Each stream
 * lives in its own subscription field, and the previous one is unsubscribed before it is replaced;
 * stopPresenting releases all four.
 */
package io.calvaza.app.mvp.presenters.tour;

import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.TourDetail;
import io.calvaza.app.mvp.bean.data.AssetData;
import io.calvaza.app.mvp.deciders.SavingTourDecider;
import io.calvaza.app.mvp.managers.TourAssetManager;
import io.calvaza.app.mvp.repository.SavedTourRepository;
import io.calvaza.app.mvp.repository.tour.TourRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.mvp.views.TourDetailView;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;

public class TourDetailPresenter {

    private final TourDetailView view;
    private final TourRepository tourRepository;
    private final TourAssetManager tourAssetManager;
    private final SavingTourDecider savingTourDecider;
    private final SavedTourRepository savedTourRepository;
    private final String tourId;

    /**
     * Each field starts as a NoOpSubscription so that the unsubscribe calls, both before
     * re-subscribing and in stopPresenting, have an object to act on before the first real
     * subscribe.
     */
    private Subscription subscription = new NoOpSubscription();
    private Subscription assetSizeSubscription = new NoOpSubscription();
    private Subscription assetCheckSubscription = new NoOpSubscription();
    private Subscription assetSubscription = new NoOpSubscription();

    /**
     * Written only by the required-asset check, and only when its total is above zero. It is read
     * as the download target by onDownloadButtonClick.
     */
    private long missingAssetsSize;

    public TourDetailPresenter(TourDetailView view,
                               TourRepository tourRepository,
                               TourAssetManager tourAssetManager,
                               SavingTourDecider savingTourDecider,
                               SavedTourRepository savedTourRepository,
                               String tourId) {

        this.view = view;
        this.tourRepository = tourRepository;
        this.tourAssetManager = tourAssetManager;
        this.savingTourDecider = savingTourDecider;
        this.savedTourRepository = savedTourRepository;
        this.tourId = tourId;
    }

    public void startPresenting() {
        // An error on the detail stream is swallowed and no more details arrive. updateDataState
        // runs straight after subscribing, without waiting for a detail.
        subscription = tourRepository.observeTourDetail(tourId)
                .subscribe(new Action1<TourDetail>() {
                    @Override
                    public void call(TourDetail tourDetail) {
                        displayTourDetail(tourDetail);
                        // Runs on every detail emission, so the size of all assets is recounted
                        // each time the detail changes.
                        displaySaveTour();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // ignore
                    }
                });

        updateDataState();
    }

    private void displaySaveTour() {
        if (savingTourDecider.canSaveTour(tourId)) {
            view.displaySaveTour(savedTourRepository.isSaved(tourId));

            // Dropping the earlier count first means only the latest emission's total reaches
            // setTourTotalSize.
            assetSizeSubscription.unsubscribe();
            assetSizeSubscription = tourAssetManager.allAssets(tourId)
                    .subscribe(new Observer<AssetData>() {

                        // A fresh Observer starts at zero. For example, assets of 100 and 250
                        // report 350 on completion. An error reports no total at all.
                        private long totalSize;

                        @Override
                        public void onCompleted() {
                            view.setTourTotalSize(totalSize);
                        }

                        @Override
                        public void onNext(AssetData data) {
                            totalSize += data.getSize();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }
                    });
        }
    }

    private void updateDataState() {
        // The preparing state stays until the required-asset stream completes. If that stream
        // errors, neither button replaces it.
        view.displayPreparingState();

        assetCheckSubscription.unsubscribe();
        assetCheckSubscription = tourAssetManager.requiredAssets(tourId)
                .subscribe(new Observer<AssetData>() {

                    // Sums the sizes emitted by requiredAssets. For example, 400 and 600 give
                    // 1000, which shows the download button. An empty stream leaves 0 and shows
                    // the start button.
                    private long missingSize;

                    @Override
                    public void onCompleted() {
                        if (missingSize > 0) {
                            missingAssetsSize = missingSize;
                            view.displayDownloadButton(missingSize);
                        } else {
                            view.displayStartButton();
                        }
                    }

                    @Override
                    public void onNext(AssetData asset) {
                        missingSize += asset.getSize();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    public void onDownloadButtonClick() {
        // Progress starts at zero out of the last positive total found by updateDataState.
        view.displayDownloadingState(0, missingAssetsSize);

        assetSubscription.unsubscribe();
        assetSubscription = tourAssetManager.downloadRequiredAssets(tourId)
                .subscribe(new Observer<AssetData>() {

                    private long downloadedSize;

                    @Override
                    public void onCompleted() {
                        // Completion or failure both rerun the required-asset check, so the
                        // buttons reflect whatever is still required.
                        updateDataState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.displayDownloadErrorState();
                        updateDataState();
                    }

                    @Override
                    public void onNext(AssetData asset) {
                        // Cumulative over this download. After an asset of 400 out of 1000, the
                        // view receives (400, 1000).
                        downloadedSize += asset.getSize();
                        view.displayDownloadingState(downloadedSize, missingAssetsSize);
                    }
                });
    }

    /**
     * Only writes to the repository; the view is not updated here.
     */
    public void onSavingTourStateChanged(boolean saved) {
        if (saved) {
            savedTourRepository.save(tourId);
        } else {
            savedTourRepository.delete(tourId);
        }
    }

    public void stopPresenting() {
        subscription.unsubscribe();
        assetSizeSubscription.unsubscribe();
        assetCheckSubscription.unsubscribe();
        assetSubscription.unsubscribe();
    }

    private void displayTourDetail(TourDetail tourDetail) {
        view.displayHeader(tourDetail.getTitle(), tourDetail.getSubject(), tourDetail.getDuration());
        view.displayDescription(tourDetail.getDescription());
        view.displayMedias(tourDetail.getMediaUris());
        view.displayTargetedAudiences(tourDetail.getTargetedAudiences());

        // The player is built only when the tour has audio. Its image comes from the first media
        // URI, or is null when there is no first item.
        if (tourDetail.getAudio() != null) {
            AssetUri firstMedia = CollectionUtils.firstItemOrNull(tourDetail.getMediaUris());
            String imageUri = firstMedia == null ? null : firstMedia.getUri();
            view.displayPlayer(PlayerData.Builder.playerData()
                    .withTrackId(tourDetail.getAudio().getAssetId())
                    .withTitle(tourDetail.getTitle())
                    .withSubtitle(tourDetail.getSubject())
                    .withImageUri(imageUri)
                    .withAudioUri(tourDetail.getAudio().getUri())
                    .build()
            );
        }
    }
}
