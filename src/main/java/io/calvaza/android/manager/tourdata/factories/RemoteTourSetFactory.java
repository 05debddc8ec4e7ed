package io.calvaza.android.manager.tourdata.factories;

import android.content.Context;
import android.os.Environment;

import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.TourSetToMissingDataConverter;
import io.calvaza.android.manager.tourdata.converters.XmlStringToTypeConverter;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.predicates.HasItemLocalDataPredicate;
import io.calvaza.android.manager.tourdata.providers.tourset.DefaultTourSetInfoProvider;
import io.calvaza.android.manager.tourdata.providers.tourset.DefaultTourSetRequestProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

/**
 * RemoteTourSet Factory implementation.
 * Use the static method {@link #remoteTourSetFactoryWith(Context, String, String)}
 * to create a new Factory.
 */
public class RemoteTourSetFactory implements RemoteItemFactory<TourSet> {
    private final DefaultTourSetInfoProvider tourInfoProvider;
    private final String baseUrl;

    /**
     * Package-private; instances come from the static remoteTourSetFactoryWith methods.
     */
    RemoteTourSetFactory(DefaultTourSetInfoProvider tourInfoProvider, String baseUrl) {
        this.tourInfoProvider = tourInfoProvider;
        this.baseUrl = baseUrl;
    }

    @Override
    public RemoteItem<TourSet> create(String serverId) {
        // A new request provider is built for each created item, unlike RemoteTourFactory, which
        // shares one.
        DefaultTourSetRequestProvider requestProvider = new DefaultTourSetRequestProvider(baseUrl);
        TourSetToMissingDataConverter converter = new TourSetToMissingDataConverter(
                serverId,
                new IfAssetDifferentFunc1(tourInfoProvider, serverId),
                tourInfoProvider
        );
        // The same info provider backs the local-data predicate, the RemoteItem and the
        // missing-data converter.
        return new RemoteItem<>(TourSet.class
                ,serverId
                ,new HasItemLocalDataPredicate(tourInfoProvider)
                ,tourInfoProvider
                ,requestProvider
                ,new ItemUpdater.NO_OP<TourSet>()
                ,converter
                ,new XmlStringToTypeConverter<>(TourSet.class)
                ,new Func1<TourSet, Observable<TourSet>>() {
            @Override
            public Observable<TourSet> call(TourSet tourSet) {
                return Observable.empty();
            }
        }
        );
    }

    /**
     * Create a new {@link RemoteTourSetFactory}.
     *
     * @param context     android context, used to retrieve the private
     *                    folder in the /Android/data directory
     * @param baseUrl     base url of the API
     * @param remotePath  path of the exported tourset
     */
    public static RemoteTourSetFactory remoteTourSetFactoryWith(Context context, String baseUrl, String remotePath) {
        // The base folder is Android/data/<package>/files on external storage, the same files
        // subfolder that RemoteTourFactory uses.
        File basePath = new File(Environment.getExternalStorageDirectory()
                , "Android/data/" + context.getPackageName() + "/files");
        return remoteTourSetFactoryWith(context, baseUrl, remotePath, basePath);
    }

    /**
     * Create a new {@link RemoteTourSetFactory}.
     *
     * @param context     android context, not used
     * @param baseUrl     base url of the API
     * @param remotePath  path of the exported tourset
     * @param path        path on the file system where
     *                    all tours/localisations/assets
     *                    should be downloaded
     */
    public static RemoteTourSetFactory remoteTourSetFactoryWith(Context context, String baseUrl, String remotePath, File path) {
        DefaultTourSetInfoProvider tourInfoProvider = new DefaultTourSetInfoProvider(path
                , remotePath
                , new FileToMd5Converter()
        );
        return new RemoteTourSetFactory(tourInfoProvider, baseUrl);
    }

}
