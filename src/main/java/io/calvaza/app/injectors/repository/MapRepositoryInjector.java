/*
 * Supplies the map repositories. A database-backed map repository and a preference-backed
 * last-known-location repository are built new on each call. The displayed-map repository is
 * created once and kept in a static field, so every caller shares the same in-memory state for the
 * life of the process.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.mvp.repository.map.DisplayedMapRepository;
import io.calvaza.app.mvp.repository.map.LastKnownLocationRepository;
import io.calvaza.app.mvp.repository.map.MapRepository;
import io.calvaza.app.repository.DbMapRepository;
import io.calvaza.app.repository.map.InMemoryDisplayedMapRepository;
import io.calvaza.app.repository.map.PreferencesLastKnownLocationRepository;

public class MapRepositoryInjector {
    // TODO not needed having this in mem?
    private static InMemoryDisplayedMapRepository inMemoryDisplayedMapRepository;

    public static MapRepository mapRepository() {
        // Reads through the tourdata package's connection manager, with one cursor converter per
        // result shape: POI map lists, related POI items, single strings and POI areas.
        return new DbMapRepository(
                io.calvaza.app.injectors.tourdata.TourRepositoryInjector.dbConnectionManager(),
                LocaleRepositoryInjector.localeRepository(),
                RxInjectors.transformerProvider(),
                CalvazaContinuum.collectionRepository(),
                ConverterInjector.cursorToListPoiMapConverter(),
                ConverterInjector.cursorToListRelatedPoiItemsConverter(),
                ConverterInjector.cursorToStringConverter(),
                ConverterInjector.cursorToPoiAreaConverter()
        );
    }

    public static DisplayedMapRepository displayedMapRepository() {
        if (inMemoryDisplayedMapRepository == null) {
            inMemoryDisplayedMapRepository = new InMemoryDisplayedMapRepository();
        }

        return inMemoryDisplayedMapRepository;
    }

    public static LastKnownLocationRepository lastKnownLocationRepository() {
        // Last-known locations go through the same preferences object the locale repository uses,
        // instead of through the database.
        return new PreferencesLastKnownLocationRepository(AndroidPreferencesInjector.preferences());
    }
}
