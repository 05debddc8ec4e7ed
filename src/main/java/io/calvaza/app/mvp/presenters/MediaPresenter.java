/*
 * Loads the media of several assets and shows them in a media view with one item preselected.
 * startPresenting resolves each identifier through the tour repository and gathers the results
 * into one list. It passes that list to the view, then selectedIndex.
 */
package io.calvaza.app.mvp.presenters;

import io.calvaza.app.mvp.bean.AssetIdentifier;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.repository.tour.TourRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.MediaView;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MediaPresenter {

    private final MediaView view;
    private final TourRepository tourRepository;
    private final List<AssetIdentifier> medias;
    private final int selectedIndex;

    private Subscription subscription = new NoOpSubscription();

    public MediaPresenter(MediaView view, TourRepository tourRepository, List<AssetIdentifier> medias, int selectedIndex) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.medias = medias;
        this.selectedIndex = selectedIndex;
    }

    public void startPresenting() {
        subscription = Observable.from(medias)
                .concatMap(new Func1<AssetIdentifier, Observable<AssetMedia>>() {
                    @Override
                    public Observable<AssetMedia> call(AssetIdentifier identifier) {
                        return tourRepository.observeAssetMedia(identifier);
                    }
                })
                .toList()
                .subscribe(new Action1<List<AssetMedia>>() {
                    @Override
                    public void call(List<AssetMedia> assetMedias) {
                        // toList emits only after every identifier's stream completes, so a stream
                        // that never completes leaves the view empty. An empty medias list gives
                        // an empty list here.
                        view.displayMedias(assetMedias);
                        view.setSelection(selectedIndex);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are ignored.
                    }
                });
    }

    public void stopPresenting() {
        subscription.unsubscribe();
    }
}
