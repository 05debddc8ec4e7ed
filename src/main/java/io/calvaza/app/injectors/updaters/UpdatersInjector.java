/*
 * Supplies the objects that update data and manage tour assets. dataUpdaters builds a
 * background-service updater on the application context and app metadata. tourAssetManager wraps a
 * database-backed asset manager in one that takes the JS tour configuration from the rules engine.
 * Each call builds new instances, including a new ToursqlManager for the wrapped manager.
 */
package io.calvaza.app.injectors.updaters;

import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.AppMetadataRepositoryInjector;
import io.calvaza.app.injectors.tourdata.TourSqlInjector;
import io.calvaza.app.managers.DbTourAssetManager;
import io.calvaza.app.managers.JsDecidingTourAssetManager;
import io.calvaza.app.mvp.managers.TourAssetManager;
import io.calvaza.app.mvp.updaters.DataUpdaters;
import io.calvaza.app.updaters.BackgroundServiceDataUpdaters;

public class UpdatersInjector {
    public static DataUpdaters dataUpdaters() {
        return new BackgroundServiceDataUpdaters(
                ApplicationInjector.applicationContext(),
                AppMetadataRepositoryInjector.appMetadataRepository()
        );
    }

    /**
     * The JS-configured manager receives the syncing manager as its inner manager, so callers of
     * this method reach the database-backed manager only through the JS layer.
     */
    public static TourAssetManager tourAssetManager() {
        return new JsDecidingTourAssetManager(
                RulesEngineInjector.jsTourConfiguration(),
                syncingEverythingTourAssetManager()
        );
    }

    /**
     * Public so callers can use the database-backed manager without the JS layer. Each call
     * creates a new ToursqlManager through TourSqlInjector.
     */
    public static TourAssetManager syncingEverythingTourAssetManager(){
        return new DbTourAssetManager(
                TourSqlInjector.toursqlManager(),
                CalvazaManifest.getAssetInspector(),
                ConverterInjector.assetToDownloadableAssetFileConverter(),
                RxInjectors.transformerProvider(),
                ConverterInjector.assetDefToDownloadableFileConverter()
        );
    }
}
