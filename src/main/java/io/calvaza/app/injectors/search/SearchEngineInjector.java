/*
 * Assembles a new ToursqlSearchEngine on each call from a search repository, a database connection
 * manager, a cursor-to-string converter and the locale repository.
 */
package io.calvaza.app.injectors.search;

import io.calvaza.app.mvp.search.SearchEngine;
import io.calvaza.app.search.ToursqlSearchEngine;

import static io.calvaza.app.injectors.ConverterInjector.cursorToStringConverter;
import static io.calvaza.app.injectors.repository.LocaleRepositoryInjector.localeRepository;
import static io.calvaza.app.injectors.repository.TourRepositoryInjector.searchRepository;
import static io.calvaza.app.injectors.tourdata.TourRepositoryInjector.dbConnectionManager;

public class SearchEngineInjector {

  public static SearchEngine searchEngine() {
    // The search repository and the connection manager come from two different classes, both named
    // TourRepositoryInjector, that sit in separate packages.
    return new ToursqlSearchEngine(
        searchRepository(),
        dbConnectionManager(),
        cursorToStringConverter(),
        localeRepository());
  }

}
