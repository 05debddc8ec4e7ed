package io.calvaza.android.continuum.sync.synchronizers;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.Arrays;
import java.util.List;

/**
 * Runs its steps in the given order, each with the same server collections; a step that throws
 * stops the ones after it.
 */
public class CompositeSynchronizer implements Synchronizer {

    private final List<Synchronizer> synchronizers;

    private CompositeSynchronizer(List<Synchronizer> synchronizers) {
        this.synchronizers = synchronizers;
    }

    public static Synchronizer compositeSynchronizer(Synchronizer... synchronizers) {
        return new CompositeSynchronizer(Arrays.asList(synchronizers));
    }

    @Override
    public void proceed(List<CalvazaCollection> remoteCollections) {
        for (Synchronizer synchronizer : synchronizers) {
            synchronizer.proceed(remoteCollections);
        }
    }
}
