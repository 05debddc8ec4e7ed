/*
 * Builds a RemoteItem for a given tour id. All its collaborators are wired around one
 * DefaultTourInfoProvider rooted in the app's external files directory and one request provider
 * aimed at a base URL. The constructor is private, so instances come only from the static
 * legacyRemoteTourFactoryWith methods. Each create call makes new predicate, converter and
 * callback objects, but they all reuse the factory's two providers. So every item from one factory
 * shares the same local path and base URL.
 */
package io.calvaza.android.manager.tourdata.factories.legacy;

import android.content.Context;
import android.os.Environment;

import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.converters.DefaultIdToUrlSafeConverter;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.LegacyTourIdToUrlConverter;
import io.calvaza.android.manager.tourdata.converters.TourToMissingDataConverter;
import io.calvaza.android.manager.tourdata.converters.XmlStringToTypeConverter;
import io.calvaza.android.manager.tourdata.factories.RemoteItemFactory;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.predicates.HasItemLocalDataPredicate;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;
import io.calvaza.android.manager.tourdata.providers.tour.DefaultTourInfoProvider;
import io.calvaza.android.manager.tourdata.providers.tour.DefaultTourRequestProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

public class LegacyRemoteTourFactory implements RemoteItemFactory<Tour> {

    /**
     * Shared by every item this factory creates. It serves as the local-data source for the
     * predicate, the missing-data converter and the RemoteItem itself.
     */
    private final DefaultTourInfoProvider tourInfoProvider;
    /**
     * Built once from the base URL in the constructor and handed unchanged to every RemoteItem
     * from create.
     */
    private ItemRequestProvider<Tour> tourRequestProvider;

    private LegacyRemoteTourFactory(DefaultTourInfoProvider tourInfoProvider, String baseUrl) {
        this.tourInfoProvider = tourInfoProvider;
        this.tourRequestProvider = new DefaultTourRequestProvider(baseUrl);
    }

    @Override
    public RemoteItem<Tour> create(String tourId) {
        // The asset filter is bound to this tourId. The third argument maps any Tour to an empty
        // observable, so that step emits no tours into whatever stream the converter builds with
        // it.
        TourToMissingDataConverter missingDataConverter = new TourToMissingDataConverter(
                new IfAssetDifferentFunc1(tourInfoProvider, tourId),
                tourInfoProvider,
                new Func1<Tour, Observable<Tour>>() {
                    @Override
                    public Observable<Tour> call(Tour tour) {
                        return Observable.empty();
                    }
                });

        // Local updates go through ItemUpdater.NO_OP, and fetched XML text is parsed into Tour by
        // the XmlStringToTypeConverter. The final callback also returns Observable.empty(), so it
        // contributes no items.
        return new RemoteItem<>(
                Tour.class,
                tourId,
                new HasItemLocalDataPredicate(tourInfoProvider),
                tourInfoProvider,
                tourRequestProvider,
                new ItemUpdater.NO_OP<Tour>(),
                missingDataConverter,
                new XmlStringToTypeConverter<>(Tour.class),
                new Func1<Tour, Observable<Tour>>() {
                    @Override
                    public Observable<Tour> call(Tour tour) {
                        return Observable.empty();
                    }
                });
    }

    public static LegacyRemoteTourFactory legacyRemoteTourFactoryWith(Context context) {
        return legacyRemoteTourFactoryWith(
                context,
                "http://" + context.getString(io.calvaza.android.manager.tourdata.R.string.bundledata_urlapi) + "/");
    }

    public static LegacyRemoteTourFactory legacyRemoteTourFactoryWith(Context context, String baseUrl) {
        // The path resolves to <external storage>/Android/data/<package name>/files, so it follows
        // the external storage root and the running app's package.
        File localPath  = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/files");

        // This single converter instance is used twice: inside LegacyTourIdToUrlConverter and
        // directly by the info provider, so both apply the same id transformation.
        DefaultIdToUrlSafeConverter idToUrlSafeConverter = new DefaultIdToUrlSafeConverter();
        DefaultTourInfoProvider defaultTourInfoProvider = new DefaultTourInfoProvider(localPath,
                                                                                      new LegacyTourIdToUrlConverter(idToUrlSafeConverter),
                                                                                      idToUrlSafeConverter,
                                                                                      new FileToMd5Converter());

        // The factory holds only the info provider and the base URL; no Context is kept after this
        // call.
        return new LegacyRemoteTourFactory(defaultTourInfoProvider, baseUrl);
    }

}
