package io.calvaza.android.continuum.sync;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;

import java.util.List;

/**
 * One sync step, given every collection the server holds.
 */
public interface Synchronizer {

    void proceed(List<CalvazaCollection> remoteCollections);
}
