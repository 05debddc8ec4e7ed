/*
 * Wires the tour-facing repositories (tour, search, relation, artwork and tour metadata) on top of
 * the tourdata package's database access and readable tour repository. The relation and artwork
 * repositories are memory-caching wrappers held in static fields, so one instance and its cache
 * live for the process; the others are rebuilt on each call. Asset URIs are resolved by a chain of
 * five resolvers assembled anew by assetUriResolver(): MD5 filtering over metadata, an
 * existing-local resolver over a DbLocal resolver rooted at the tour asset folder, and a
 * providing-URI resolver over a remote resolver using the app's base URL.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.android.manager.tourdata.predicates.FileExistsPredicate;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.manager.tourdata.resolvers.DbLocalAssetUriResolver;
import io.calvaza.android.manager.tourdata.resolvers.ExistingLocalAssetUriResolver;
import io.calvaza.android.manager.tourdata.resolvers.Md5FilteringLocalAssetResolver;
import io.calvaza.android.manager.tourdata.resolvers.RemoteAssetUriResolver;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.FolderInjector;
import io.calvaza.app.injectors.PredicateInjector;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.mvp.repository.tour.ArtworkRepository;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.repository.tour.SearchRepository;
import io.calvaza.app.mvp.repository.tour.TourMetadataRepository;
import io.calvaza.app.mvp.repository.tour.TourRepository;
import io.calvaza.app.repository.DataTourMetadataRepository;
import io.calvaza.app.repository.DataTourRepository;
import io.calvaza.app.repository.artwork.DbArtworkRepository;
import io.calvaza.app.repository.artwork.MemoryCachingArtworkRepository;
import io.calvaza.app.repository.relation.DataRelationRepository;
import io.calvaza.app.repository.relation.MemoryCachingRelationRepository;
import io.calvaza.app.repository.search.BroadcastingFilterChangeSearchRepository;
import io.calvaza.app.repository.search.ToursqlSearchRepository;
import io.calvaza.app.resolvers.UsingProvidingUriAssetUriResolver;

import java.io.File;

public class TourRepositoryInjector {
    /**
     * Both wrappers are created on first use and never reset, so the dependencies passed in at
     * that moment stay fixed for the process.
     */
    private static MemoryCachingArtworkRepository memoryCachingArtworkRepository;
    private static RelationRepository memoryCachingRelationRepository;

    public static TourRepository tourRepository() {
        // Each call also builds a fresh asset URI resolver chain, reading the app metadata's base
        // URL again.
        return new DataTourRepository(
                io.calvaza.app.injectors.tourdata.TourRepositoryInjector.readableTourRepository(),
                RxInjectors.transformerProvider(),
                RulesEngineInjector.jsContextBridge(),
                assetUriResolver(),
                ConverterInjector.assetToTypeConverter(),
                ConverterInjector.tagsToTargetedAudiencesConverter(),
                ConverterInjector.assetUriToImageRatioConverter(),
                LocaleRepositoryInjector.localeRepository(),
                ConverterInjector.tagsToTourTypeConverter()
        );
    }

    public static SearchRepository searchRepository() {
        // The application context is passed rather than an activity, so the search repository does
        // not hold a screen.
        return new BroadcastingFilterChangeSearchRepository(
                ApplicationInjector.applicationContext(),
                toursqlSearchRepository()
        );
    }

    private static ToursqlSearchRepository toursqlSearchRepository() {
        // A new instance is built for each searchRepository() call, reading the default shared
        // preferences.
        return new ToursqlSearchRepository(ApplicationInjector.defaultSharedPreferences());
    }

    public static RelationRepository relationRepository() {
        if (memoryCachingRelationRepository == null) {
            // Only the first call builds the inner DataRelationRepository and its resolver chain;
            // later calls return the cached wrapper with those originals.
            memoryCachingRelationRepository = new MemoryCachingRelationRepository(innerDataRelationRepository(), RxInjectors.transformerProvider());
        }

        return memoryCachingRelationRepository;
    }

    public static ArtworkRepository artworkRepository() {
        if (memoryCachingArtworkRepository == null) {
            // Unlike the relation wrapper, this one takes no transformer provider, only the
            // database-backed repository it wraps.
            memoryCachingArtworkRepository = new MemoryCachingArtworkRepository(innerArtworkRepository());
        }

        return memoryCachingArtworkRepository;
    }

    private static DbArtworkRepository innerArtworkRepository() {
        // Artwork rows come through the tourdata connection manager, with separate converters for
        // list items, single strings and detail rows.
        return new DbArtworkRepository(
                io.calvaza.app.injectors.tourdata.TourRepositoryInjector.dbConnectionManager(),
                RxInjectors.transformerProvider(),
                ConverterInjector.cursorToArtworkItemConverter(),
                ConverterInjector.cursorToStringConverter(),
                ConverterInjector.cursorToArtworkDetailConverter()
        );
    }

    private static DataRelationRepository innerDataRelationRepository() {
        // PredicateInjector.isInSituPredicate() is supplied here alongside the relation-type and
        // asset-type converters.
        return new DataRelationRepository(
                io.calvaza.app.injectors.tourdata.TourRepositoryInjector.readableTourRepository(),
                RxInjectors.transformerProvider(),
                assetUriResolver(),
                ConverterInjector.relationToRelationTypeConverter(),
                LocaleRepositoryInjector.localeRepository(),
                ConverterInjector.assetToTypeConverter(),
                PredicateInjector.isInSituPredicate()
        );
    }

    public static TourMetadataRepository tourMetadataRepository() {
        return new DataTourMetadataRepository(
                io.calvaza.app.injectors.tourdata.TourRepositoryInjector.dbConnectionManager(),
                RxInjectors.transformerProvider(),
                ConverterInjector.cursorToTourMetadataConverter()
        );
    }

    public static AssetUriResolver assetUriResolver() {
        // Arguments are, in order: asset metadata, the existing-local resolver, the remote
        // streaming resolver and the downloadable-file converter, which the DbLocal resolver also
        // receives.
        return new Md5FilteringLocalAssetResolver(
                AssetMetadataRepositoryInjector.assetMetadataRepository(),
                existingLocalAssetUriResolver(),
                usingProvidingUriAssetUriResolver(),
                ConverterInjector.assetToDownloadableAssetFileConverter()
        );
    }

    private static AssetUriResolver existingLocalAssetUriResolver() {
        // The DbLocal resolver is paired with a FileExistsPredicate that checks files on disk.
        return new ExistingLocalAssetUriResolver(
                localAssetUriResolver(),
                new FileExistsPredicate()
        );
    }

    private static AssetUriResolver usingProvidingUriAssetUriResolver() {
        return new UsingProvidingUriAssetUriResolver(
                ConverterInjector.assetToStreamableAssetFileConverter(),
                remoteAssetUriResolver()
        );
    }

    private static RemoteAssetUriResolver remoteAssetUriResolver() {
        // The base URL is read from app metadata each time this chain is built.
        return new RemoteAssetUriResolver(
                AppMetadataRepositoryInjector.appMetadataRepository().getBaseUrl(),
                ConverterInjector.assetToStreamableAssetFileConverter()
        );
    }

    private static AssetUriResolver localAssetUriResolver() {
        // The cast is needed because FolderInjector.tourAssetFolder().get() is not typed as File,
        // and it fails with ClassCastException if the value is something else; the folder's
        // absolute path is the root for local asset files.
        return new DbLocalAssetUriResolver(
                ((File) FolderInjector.tourAssetFolder().get()).getAbsolutePath(),
                ConverterInjector.assetToDownloadableAssetFileConverter()
            );
    }
}
