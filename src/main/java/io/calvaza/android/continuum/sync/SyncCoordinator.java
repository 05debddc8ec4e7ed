package io.calvaza.android.continuum.sync;

/**
 * Runs one sync of the local collections with the server, blocking the calling thread.
 */
public interface SyncCoordinator {

    void start();
}
