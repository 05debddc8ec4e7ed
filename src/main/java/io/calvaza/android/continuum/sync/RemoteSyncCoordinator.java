/*
 * Fetches the collection list from the API and hands it to the synchronizer. Any exception from
 * either step goes to the exception handler instead of propagating out of start.
 */
package io.calvaza.android.continuum.sync;

import io.calvaza.android.continuum.ExceptionHandler;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;

import java.util.List;

public class RemoteSyncCoordinator implements SyncCoordinator {
    private final ApiService apiService;
    private final Synchronizer synchronizer;
    private final ExceptionHandler exceptionHandler;

    public RemoteSyncCoordinator(final ApiService apiService, final Synchronizer synchronizer, final ExceptionHandler exceptionHandler) {
        this.apiService = apiService;
        this.synchronizer = synchronizer;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public void start() {
        try {
            // toBlocking().value() blocks the calling thread until the Single finishes. An error
            // from the request is rethrown and caught below, so synchronizer.proceed is skipped.
            final List<CalvazaCollection> calvazaCollections = apiService.getCollections().toBlocking().value();
            synchronizer.proceed(calvazaCollections);
        } catch(final Exception exception) {
            exceptionHandler.catchThrowable(exception);
        }
    }
}
