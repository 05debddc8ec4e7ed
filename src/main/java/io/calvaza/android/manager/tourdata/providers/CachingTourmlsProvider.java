/*
 * Supplies the parsed tour set and tour as Observables, reading each from its local file on first
 * use and caching the result in fields. Paths are resolved when tourset or tourml is called, but
 * because of defer the cache check runs only when the returned Observable is subscribed. refresh
 * drops both cached objects, so the next subscription reads the files again.
 */
package io.calvaza.android.manager.tourdata.providers;

import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.models.server.TourSet;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class CachingTourmlsProvider implements TourmlsProvider {

    private final ItemInfoProvider toursetInfoProvider;

    private final ItemInfoProvider tourInfoProvider;

    private Tour tourml;
    private String tourmlPath;
    /**
     * tourmlPath records which file tourml came from; refresh leaves it set, but a null tourml
     * already forces a reread.
     */
    private TourSet tourset;

    public CachingTourmlsProvider(ItemInfoProvider toursetInfoProvider,
                                  ItemInfoProvider tourInfoProvider) {
        this.toursetInfoProvider = toursetInfoProvider;
        this.tourInfoProvider = tourInfoProvider;
    }

    @Override
    public void refresh() {
        tourml = null;
        tourset = null;
    }

    @Override
    public Observable<TourSet> tourset() {
        // The tour set file is found by passing a null id to its info provider.
        final String localPath = toursetInfoProvider.localPath(null);

        return Observable.defer(new Func0<Observable<TourSet>>() {
            @Override
            public Observable<TourSet> call() {
                // A failed parse never reaches doOnNext and leaves tourset null, so the next
                // subscription tries the file again.
                if (tourset == null) {
                    return Observable.just(new File(localPath))
                            .map(FuncInjector.parse(TourSet.class))
                            .doOnNext(new Action1<TourSet>() {
                                @Override
                                public void call(TourSet tourSet) {
                                    tourset = tourSet;
                                }
                            });
                } else {
                    return Observable.just(tourset);
                }
            }
        });
    }

    @Override
    public Observable<Tour> tourml(String tourId) {
        final String localPath = tourInfoProvider.localPath(tourId);

        return Observable.defer(new Func0<Observable<Tour>>() {
            @Override
            public Observable<Tour> call() {
                // Only one Tour is cached, and it is reused only for the same tour file.
                if (tourml == null || !localPath.equals(tourmlPath)) {
                    // For example, tourml("a") then tourml("b") reads b's file and replaces the
                    // cache, so a later tourml("a") reads a's file again.
                    return Observable.just(new File(localPath))
                            .map(FuncInjector.parse(Tour.class))
                            .doOnNext(new Action1<Tour>() {
                                @Override
                                public void call(Tour _tourml) {
                                    tourml = _tourml;
                                    tourmlPath = localPath;
                                }
                            });
                } else {
                    return Observable.just(tourml);
                }
            }
        });
    }
}
