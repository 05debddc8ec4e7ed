/*
 * Loads a game packaged as a ZIP asset into a game view. startPresenting shows a loader and
 * watches the asset's media in the tour repository. It downloads the ZIP through the file
 * downloader and looks for an index.html at the folder root or in a first-level subfolder. The URL
 * found hides the loader and is loaded into the view. stopPresenting cancels the subscription, so
 * no later emission reaches the view.
 */
package io.calvaza.app.mvp.presenters;

import io.calvaza.app.mvp.bean.AssetIdentifier;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.network.FileDownloader;
import io.calvaza.app.mvp.repository.tour.TourRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.GameView;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class GamePresenter {

    private final GameView view;
    private final TourRepository tourRepository;
    private final FileDownloader fileDownloader;
    private final String assetId;

    /**
     * A no-op placeholder until startPresenting replaces it, so stopPresenting needs no null
     * check.
     */
    private Subscription subscription = new NoOpSubscription();

    public GamePresenter(GameView view, TourRepository tourRepository, FileDownloader fileDownloader, String assetId) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.fileDownloader = fileDownloader;
        this.assetId = assetId;
    }

    public void startPresenting() {
        // The loader stays on screen until a URL is emitted or the stream fails.
        view.displayLoader();
        subscription = tourRepository.observeAssetMedia(AssetIdentifier.Builder.assetIdentifier().withAssetId(assetId).build())
                .flatMap(new Func1<AssetMedia, Observable<String>>() {
                    @Override
                    public Observable<String> call(AssetMedia media) {
                        AssetUri assetUri = media.getAssetUri();
                        // Only ZIP assets hold a game. Any other type fails the stream, and the
                        // error handler hides the loader.
                        if (assetUri.getType() == AssetType.ZIP) {
                            // The downloaded File is treated as the directory that holds the
                            // archive's contents.
                            return fileDownloader.download(assetUri.getUri()).map(new Func1<File, String>() {
                                @Override
                                public String call(File file) {
                                    File rootIndex = new File(file, "index.html");
                                    // The root index wins over nested ones. For example,
                                    // /g/index.html is used even if /g/a/index.html also exists.
                                    if (rootIndex.exists()) {
                                        return "file://" + rootIndex.getAbsolutePath();
                                    } else {
                                        // Look one directory level deeper for the index page
                                        File[] files = file.listFiles();
                                        // listFiles returns null when file is not a readable
                                        // directory, which skips the search and leads to the
                                        // exception below.
                                        if (files != null) {
                                            // Subfolders are tried in listFiles order, which Java
                                            // does not define, so with several nested index.html
                                            // files the one chosen may vary.
                                            for (File subdirectory : files) {
                                                if (subdirectory.isDirectory()) {
                                                    File nestedIndex = new File(subdirectory, "index.html");
                                                    if (nestedIndex.exists()) {
                                                        return "file://" + nestedIndex.getAbsolutePath();
                                                    }
                                                }
                                            }
                                        }
                                        // If neither level has index.html, the stream fails
                                        // instead of reaching loadUrl.
                                        throw new IllegalStateException("Unable to find index.html in game archive");
                                    }
                                }
                            });
                        } else {
                            return Observable.error(new IllegalArgumentException("Unable to find calvaza application..."));
                        }
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The loader is shown only once, before subscribing, so a later media
                        // emission loads a new URL without showing the loader again.
                        view.hideLoader();
                        view.loadUrl(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The loader is hidden when the stream fails.
                        view.hideLoader();
                    }
                });
    }

    public void stopPresenting() {
        subscription.unsubscribe();
    }
}
