/*
 * Builds a new glossary repository on each call from the tour database connection manager, the
 * locale repository and a cursor-to-definition-list converter.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.repository.GlossaryRepository;
import io.calvaza.app.repository.ToursqlGlossaryRepository;

public class GlossaryRepositoryInjector {
    public static GlossaryRepository glossaryRepository() {
        // The fully qualified name selects the TourRepositoryInjector in the tourdata package, not
        // the one in this repository package.
        return new ToursqlGlossaryRepository(
                io.calvaza.app.injectors.tourdata.TourRepositoryInjector.dbConnectionManager(),
                LocaleRepositoryInjector.localeRepository(),
                ConverterInjector.cursorToListDefinitionConverter()
        );
    }
}
