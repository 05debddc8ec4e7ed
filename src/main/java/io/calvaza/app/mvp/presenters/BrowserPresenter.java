/*
 * Shows either a given URL or an asset's content in a browser view. startPresenting loads url
 * directly when it is non-empty. Otherwise it watches the asset's media in the tour repository and
 * turns each emission into a loadable URL. Text assets pass their URI through, zip assets are
 * downloaded and opened at their index.html, and other types emit nothing. stopPresenting cancels
 * that watch, so late emissions stop reaching the view.
 */
package io.calvaza.app.mvp.presenters;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.bean.AssetIdentifier;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.network.FileDownloader;
import io.calvaza.app.mvp.repository.tour.TourRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.BrowserView;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class BrowserPresenter {

    private final BrowserView view;
    private final TourRepository tourRepository;
    private final FileDownloader fileDownloader;
    private final String assetId;
    private final String url;

    /**
     * A no-op until loadAsset replaces it, so stopPresenting also works when a direct URL was
     * loaded and nothing was subscribed.
     */
    private Subscription subscription = new NoOpSubscription();

    public BrowserPresenter(BrowserView view, TourRepository tourRepository, FileDownloader fileDownloader,
                            String assetId, String url) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.fileDownloader = fileDownloader;
        this.assetId = assetId;
        this.url = url;
    }

    public void startPresenting() {
        if(StringUtils.isNotEmpty(url)) {
            view.loadUrl(url);
            // Returning here means no repository subscription is made for a direct URL.
            return;
        }
        loadAsset();
    }

    private void loadAsset() {
        subscription = tourRepository.observeAssetMedia(AssetIdentifier.Builder.assetIdentifier().withAssetId(assetId).build())
                .flatMap(new Func1<AssetMedia, Observable<String>>() {
                    @Override
                    public Observable<String> call(AssetMedia media) {
                        AssetUri assetUri = media.getAssetUri();
                        if (assetUri.getType() == AssetType.TEXT) {
                            return Observable.just(assetUri.getUri());
                        } else if (assetUri.getType() == AssetType.ZIP) {
                            return fileDownloader.download(assetUri.getUri()).map(new Func1<File, String>() {
                                @Override
                                public String call(File file) {
                                    return "file://" + new File(file, "index.html").getAbsolutePath();
                                }
                            });
                        } else {
                            // Other types add no emission for this media, so the view is left
                            // unchanged.
                            return Observable.empty();
                        }
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        view.loadUrl(s);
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
