package io.calvaza.android.map.providers;

import android.content.Context;

import io.calvaza.android.map.MapView;
import io.calvaza.android.map.MapViewProvider;
import io.calvaza.android.map.views.osm.MbtilesOsmMapView;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class MbTilesMapViewProvider implements MapViewProvider {

    private final Observable<File> mbtilesProvider;
    private final boolean withDensity;
    private final int bgColor;

    public MbTilesMapViewProvider(Observable<File> mbtilesProvider, boolean withDensity) {
        // A bgColor of 0 is the int value of fully transparent black.
        this(mbtilesProvider, withDensity, 0);
    }

    public MbTilesMapViewProvider(Observable<File> mbtilesProvider, boolean withDensity, int bgColor) {
        this.mbtilesProvider = mbtilesProvider;
        this.withDensity = withDensity;
        this.bgColor = bgColor;
    }

    @Override
    public Observable<? extends MapView> get(final Context context) {
        // Nothing is created until subscription. Then a new map view is built for every file
        // emitted, on the main thread (a downloaded file arrives on another), using the captured
        // context.
        return mbtilesProvider.observeOn(AndroidSchedulers.mainThread()).map(new Func1<File, MapView>() {
            @Override
            public MapView call(File file) {
                return new MbtilesOsmMapView(context, file, withDensity, bgColor);
            }
        });
    }
}
