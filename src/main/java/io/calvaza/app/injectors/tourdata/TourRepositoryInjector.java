/*
 * Wires the tour database stack by hand. readableTourRepository builds a ManTourRepository from
 * the shared connection manager and a fresh set of cursor converters. The connection manager is
 * created on first use from dbInfoProvider and the toursql executor, then cached. dbInfoProvider
 * combines a database file derived from the manifest's toursql path (with "-computed" appended),
 * the tour asset folder, an MD5 converter and the asset-to-file converter. Every call returns new
 * objects except dbConnectionManager, so that manager is the only instance the repositories and
 * providers share.
 */
package io.calvaza.app.injectors.tourdata;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToArtworkDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToDurationDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToGeoDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListAssetConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListPoiMetadataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListRelationConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListSimplePoiConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListStringConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToPersonDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToTextDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToTourSimpleDataConverter;
import io.calvaza.android.manager.tourdata.database.manager.DefaultDbConnectionManager;
import io.calvaza.android.manager.tourdata.database.provider.DefaultDbInfoProvider;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.app.converters.data.CursorToListArtworkRelation;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.ExecutorInjector;
import io.calvaza.app.injectors.FolderInjector;
import io.calvaza.app.repository.ManTourRepository;

import java.io.File;

public class TourRepositoryInjector {

    /**
     * Cached connection manager; it stays null until the first dbConnectionManager call and is
     * then reused for the life of the class.
     */
    private static DefaultDbConnectionManager defaultDbConnectionManager;


    /**
     * Public entry point for read access; it delegates to the database-backed builder below.
     */
    public static ManTourRepository readableTourRepository() {
        return dbReadableTourRepository();
    }

    /**
     * Builds a new repository on each call with new converters, but all repositories get the same
     * cached connection manager from dbConnectionManager.
     */
    private static ManTourRepository dbReadableTourRepository() {
        return new ManTourRepository(dbConnectionManager(),
                new CursorToListStringConverter(),
                new CursorToTourSimpleDataConverter(),
                new CursorToListAssetConverter(),
                new CursorToListPoiMetadataConverter(),
                new CursorToListSimplePoiConverter(),
                new CursorToGeoDataConverter(),
                new CursorToListRelationConverter(),
                new CursorToListArtworkRelation(),
                new CursorToArtworkDataConverter(),
                new CursorToPersonDataConverter(),
                new CursorToDurationDataConverter(),
                new CursorToTextDataConverter());
    }

    /**
     * Creates a new info provider per call. The computed database path is not fixed here:
     * computedToursqlProvider resolves it each time its get method runs.
     */
    public static DefaultDbInfoProvider dbInfoProvider() {
        return new DefaultDbInfoProvider(computedToursqlProvider(),
                FolderInjector.tourAssetFolder(),
                new FileToMd5Converter(),
                ConverterInjector.assetToDownloadableAssetFileConverter());
    }

    /**
     * First call creates the manager from the current dbInfoProvider and executor, and later calls
     * return that same instance. Changes to those inputs after the first call therefore do not
     * reach the cached manager.
     */
    public static DefaultDbConnectionManager dbConnectionManager() {
        if (defaultDbConnectionManager == null) {
            defaultDbConnectionManager = new DefaultDbConnectionManager(dbInfoProvider(),
                    ExecutorInjector.toursqlExecutorService());
        }
        return defaultDbConnectionManager;
    }

    /**
     * The manifest is consulted inside get, not when the provider is created, so each lookup
     * follows the toursql file the manifest reports at that moment.
     */
    public static Provider<File> computedToursqlProvider() {
        return new Provider<File>() {
            @Override
            public File get() {
                // For example, a toursql path of /data/tour.sql gives /data/tour.sql-computed as
                // the file handed back.
                String path = CalvazaManifest.getToursqlFileProvider().get().getPath();
                return new File(path + "-computed");
            }
        };
    }
}
