/*
 * Builds a RemoteItem for a given tour-set id. The wiring mirrors the tour factory: one
 * DefaultTourSetInfoProvider, rooted in the app's external files directory and an asset profile,
 * plus one request provider for a base URL. Three static overloads chain into each other, filling
 * in the base URL and then the asset profile from string resources. Every create call reuses both
 * providers with fresh per-item converters. Local updates are no-ops.
 */
package io.calvaza.android.manager.tourdata.factories.legacy;

import android.content.Context;
import android.os.Environment;

import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.TourSetToMissingDataConverter;
import io.calvaza.android.manager.tourdata.converters.XmlStringToTypeConverter;
import io.calvaza.android.manager.tourdata.factories.RemoteItemFactory;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.predicates.HasItemLocalDataPredicate;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;
import io.calvaza.android.manager.tourdata.providers.tourset.DefaultTourSetInfoProvider;
import io.calvaza.android.manager.tourdata.providers.tourset.DefaultTourSetRequestProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

public class LegacyRemoteTourSetFactory implements RemoteItemFactory<TourSet> {

    /**
     * Shared by all created items; it acts as local-data source, missing-data helper and info
     * provider.
     */
    private final DefaultTourSetInfoProvider tourSetInfoProvider;
    /**
     * Created once from the base URL and reused by every RemoteItem this factory returns.
     */
    private ItemRequestProvider<TourSet> tourRequestProvider;

    private LegacyRemoteTourSetFactory(DefaultTourSetInfoProvider tourSetInfoProvider, String baseUrl) {
        this.tourSetInfoProvider = tourSetInfoProvider;
        this.tourRequestProvider = new DefaultTourSetRequestProvider(baseUrl);
    }

    @Override
    public RemoteItem<TourSet> create(String tourSetId) {
        // Unlike the tour variant, this converter receives the id directly as well as an asset
        // filter bound to the same id, and it takes no extra callback.
        TourSetToMissingDataConverter missingDataConverter = new TourSetToMissingDataConverter(
                tourSetId,
                new IfAssetDifferentFunc1(tourSetInfoProvider, tourSetId),
                tourSetInfoProvider);

        // Fetched XML text is parsed into TourSet. The updater is a no-op, and the last callback
        // emits nothing for any TourSet it receives.
        return new RemoteItem<>(
                TourSet.class,
                tourSetId,
                new HasItemLocalDataPredicate(tourSetInfoProvider),
                tourSetInfoProvider,
                tourRequestProvider,
                new ItemUpdater.NO_OP<TourSet>(),
                missingDataConverter,
                new XmlStringToTypeConverter<>(TourSet.class),
                new Func1<TourSet, Observable<TourSet>>() {
                    @Override
                    public Observable<TourSet> call(TourSet tour) {
                        return Observable.empty();
                    }
                });
    }

    public static LegacyRemoteTourSetFactory legacyRemoteTourSetFactoryWith(Context context) {
        return legacyRemoteTourSetFactoryWith(
                context,
                "http://" + context.getString(io.calvaza.android.manager.tourdata.R.string.bundledata_urlapi) + "/");
    }

    /**
     * The asset profile defaults to the bundledata_assetprofile string resource when the caller
     * does not supply one.
     */
    public static LegacyRemoteTourSetFactory legacyRemoteTourSetFactoryWith(Context context, String baseUrl) {
        return legacyRemoteTourSetFactoryWith(context,
                baseUrl,
                context.getString(io.calvaza.android.manager.tourdata.R.string.bundledata_assetprofile));
    }

    public static LegacyRemoteTourSetFactory legacyRemoteTourSetFactoryWith(Context context, String baseUrl, String assetProfile) {
        // Resolves to <external storage>/Android/data/<package name>/files; the same layout the
        // tour factory uses.
        File localPath  = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/files");

        // The asset profile goes straight to the info provider along with the local path.
        DefaultTourSetInfoProvider defaultTourSetInfoProvider = new DefaultTourSetInfoProvider(localPath,
                assetProfile,
                new FileToMd5Converter());

        return new LegacyRemoteTourSetFactory(defaultTourSetInfoProvider, baseUrl);
    }

}
