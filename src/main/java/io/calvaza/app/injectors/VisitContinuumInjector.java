/*
 * Wires the visit-continuum repository and decider. The repository is a tour-database repository
 * wrapped by a broadcasting one that holds the application context. The decider wraps a
 * tour-database decider, built on that repository, in a kiosk decider that gets the build's kiosk
 * flag.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.BuildConfig;
import io.calvaza.app.deciders.continuum.KioskVisitContinuumDecider;
import io.calvaza.app.deciders.continuum.ToursqlVisitContinuumDecider;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.deciders.continuum.VisitContinuumDecider;
import io.calvaza.app.mvp.repository.tour.VisitContinuumRepository;
import io.calvaza.app.repository.continuum.BroadcastingVisitContinuumRepository;
import io.calvaza.app.repository.continuum.ToursqlVisitContinuumRepository;

public class VisitContinuumInjector {

    public static VisitContinuumRepository visitContinuumRepository() {
        // Two TourRepositoryInjector classes are used here: the artwork repository comes from the
        // imported repository package, and the connection manager from the tourdata one, which is
        // named in full.
        return new BroadcastingVisitContinuumRepository(ApplicationInjector.applicationContext(),
                new ToursqlVisitContinuumRepository(
                        TourRepositoryInjector.artworkRepository(),
                        io.calvaza.app.injectors.tourdata.TourRepositoryInjector.dbConnectionManager(),
                        CalvazaContinuum.collectionRepository(),
                        ConverterInjector.cursorToStringConverter(),
                        RxInjectors.transformerProvider()));
    }

    public static VisitContinuumDecider visitContinuumDecider() {
        // Each call builds a fresh repository chain through visitContinuumRepository(), so
        // deciders share no repository.
        return new KioskVisitContinuumDecider(
                new ToursqlVisitContinuumDecider(visitContinuumRepository(), TourRepositoryInjector.artworkRepository()),
                BuildConfig.IS_KIOSK_VERSION);
    }
}
