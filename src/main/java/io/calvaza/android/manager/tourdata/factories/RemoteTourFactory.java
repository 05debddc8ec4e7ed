/*
 * Builds RemoteItem instances for tours identified by a server id. The static overloads fill in
 * defaults step by step (base URL from a string resource, a files folder on external storage,
 * sub-tourml parsing off) and finish by wiring a DefaultTourInfoProvider around that folder. Each
 * create call combines that shared info provider and the factory's single request provider with a
 * fresh XML parser and an extra-parsing step chosen by parseSubTourmlForAssets.
 */
package io.calvaza.android.manager.tourdata.factories;

import android.content.Context;
import android.os.Environment;

import io.calvaza.android.manager.tourdata.R;
import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.converters.DefaultIdToUrlSafeConverter;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.TourIdToUrlConverter;
import io.calvaza.android.manager.tourdata.converters.TourToMissingDataConverter;
import io.calvaza.android.manager.tourdata.converters.XmlStringToTypeConverter;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.predicates.HasItemLocalDataPredicate;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;
import io.calvaza.android.manager.tourdata.providers.tour.DefaultTourInfoProvider;
import io.calvaza.android.manager.tourdata.providers.tour.DefaultTourRequestProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;
import io.calvaza.android.manager.tourdata.rx.func.SubTourmlExtraParser;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

/**
 * RemoteTour Factory implementation.
 * To build a remote tour, use one of the static methods
 * (eg {@link #remoteTourFactoryWith(Context)}).
 */
public class RemoteTourFactory implements RemoteItemFactory<Tour> {
    private final DefaultTourInfoProvider tourInfoProvider;
    private final boolean parseSubTourmlForAssets;
    /**
     * Created once in the constructor and shared by every RemoteItem this factory creates.
     */
    private ItemRequestProvider<Tour> tourRequestProvider;

    RemoteTourFactory(DefaultTourInfoProvider tourInfoProvider, String baseUrl, boolean parseSubTourmlForAssets) {
        this.tourInfoProvider = tourInfoProvider;
        this.tourRequestProvider = new DefaultTourRequestProvider(baseUrl);
        this.parseSubTourmlForAssets = parseSubTourmlForAssets;
    }

    @Override
    public RemoteItem<Tour> create(String serverId) {
        // This one parser instance goes both to the sub-tourml parser and to the RemoteItem.
        XmlStringToTypeConverter<Tour> parser = new XmlStringToTypeConverter<>(Tour.class);
        // Declared as raw Func1 so it can later hold a SubTourmlExtraParser instead.
        Func1 extraParser = new Func1<Tour, Observable<Tour>>() {
            @Override
            public Observable<Tour> call(Tour tour) {
                // Emits nothing, so no extra data is derived from a tour.
                return Observable.empty();
            }
        };
        if (parseSubTourmlForAssets) {
            // Shares the info and request providers and the parser with the item; the same
            // extraParser then reaches both the missing-data converter and the RemoteItem.
            extraParser = new SubTourmlExtraParser(tourInfoProvider, tourRequestProvider, parser);
        }
        return new RemoteItem<>(Tour.class
                ,serverId
                ,new HasItemLocalDataPredicate(tourInfoProvider)
                ,tourInfoProvider
                ,tourRequestProvider
                ,new ItemUpdater.NO_OP<Tour>()
                ,new TourToMissingDataConverter(new IfAssetDifferentFunc1(tourInfoProvider, serverId), tourInfoProvider, extraParser)
                ,parser
                ,extraParser
        );
    }

    public static RemoteTourFactory remoteTourFactoryWith(Context context) {
        String baseUrl = "http://" + context.getString(R.string.bundledata_urlapi) + "/";
        return remoteTourFactoryWith(context, baseUrl);
    }

    public static RemoteTourFactory remoteTourFactoryWith(Context context, String baseUrl) {
        // Resolves to <external storage>/Android/data/<package>/files, the folder
        // RemoteTourSetFactory also uses by default.
        File path = new File(Environment.getExternalStorageDirectory()
                , "Android/data/" + context.getPackageName() + "/files");
        return remoteTourFactoryWith(context, baseUrl, path);
    }

    public static RemoteTourFactory remoteTourFactoryWith(Context context, String baseUrl, File path) {
        // Sub-tourml parsing stays off unless the four-argument overload is called.
        return remoteTourFactoryWith(context, baseUrl, path, false);
    }

    public static RemoteTourFactory remoteTourFactoryWith(Context context, String baseUrl, File path, boolean parseSubTourmlForAssets) {
        // One converter instance serves both the URL converter and the info provider, so both
        // apply the same id transformation.
        DefaultIdToUrlSafeConverter idToFileConverter = new DefaultIdToUrlSafeConverter();
        DefaultTourInfoProvider tourInfoProvider = new DefaultTourInfoProvider(path
                , new TourIdToUrlConverter(idToFileConverter)
                , idToFileConverter
                , new FileToMd5Converter()
        );
        return new RemoteTourFactory(tourInfoProvider, baseUrl, parseSubTourmlForAssets);
    }
}
