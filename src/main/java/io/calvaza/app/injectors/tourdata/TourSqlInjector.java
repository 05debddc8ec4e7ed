/*
 * Assembles a ToursqlManager. Its inputs are the database info provider and a readable repository
 * from TourRepositoryInjector, a request provider built on the app's base URL and HTTP client, a
 * relative-asset resolver, the asset metadata repository and the asset-to-file converter. Each
 * call builds new objects; only the connection manager inside the repositories is shared with
 * other callers.
 */
package io.calvaza.app.injectors.tourdata;

import io.calvaza.android.manager.tourdata.RelativeAssetsResolver;
import io.calvaza.android.manager.tourdata.ToursqlManager;
import io.calvaza.android.manager.tourdata.database.provider.DefaultDbRequestProvider;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.PredicateInjector;
import io.calvaza.app.injectors.network.OkHttpInjector;
import io.calvaza.app.injectors.repository.AppMetadataRepositoryInjector;
import io.calvaza.app.injectors.repository.AssetMetadataRepositoryInjector;
import io.calvaza.app.updaters.FilteringRelativeAssetsResolver;

public class TourSqlInjector {


    /**
     * The manager and its resolver each receive their own repository instance, since
     * readableTourRepository is called once for each.
     */
    public static ToursqlManager toursqlManager(){
        return new ToursqlManager(
                TourRepositoryInjector.dbInfoProvider(),
                dbRequestProvider(),
                TourRepositoryInjector.readableTourRepository(),
                allRelativeAssetsResolver(),
                AssetMetadataRepositoryInjector.assetMetadataRepository(),
                ConverterInjector.assetToDownloadableAssetFileConverter()
        );
    }

    /**
     * The base URL is read from app metadata once, when this provider is built. An instance built
     * earlier keeps the URL it was given.
     */
    private static DefaultDbRequestProvider dbRequestProvider() {
        return new DefaultDbRequestProvider(
                AppMetadataRepositoryInjector.appMetadataRepository().getBaseUrl(),
                OkHttpInjector.okHttpClient(),
                ConverterInjector.assetToDownloadableAssetFileConverter()
        );
    }

    /**
     * Both predicate arguments are fixedPredicate(true), so neither depends on the asset being
     * examined.
     */
    private static RelativeAssetsResolver allRelativeAssetsResolver(){
        return new FilteringRelativeAssetsResolver(
                CalvazaManifest.getAssetInspector(),
                TourRepositoryInjector.readableTourRepository(),
                PredicateInjector.fixedPredicate(true),
                PredicateInjector.fixedPredicate(true));
    }

}
