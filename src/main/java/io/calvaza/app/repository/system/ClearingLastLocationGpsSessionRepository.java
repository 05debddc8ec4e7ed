/*
 * Decorates a GpsSessionRepository so that starting a session from an idle state first clears the
 * stored last known location, both in the repository and in the OSM provider. Stopping a session
 * and checking its status pass straight through.
 */
package io.calvaza.app.repository.system;

import io.calvaza.app.mvp.repository.map.LastKnownLocationRepository;
import io.calvaza.app.providers.map.OsmGpsLocationProvider;
import io.calvaza.app.system.gps.GpsSessionRepository;

public class ClearingLastLocationGpsSessionRepository implements GpsSessionRepository {

    private final GpsSessionRepository innerRepository;
    private final LastKnownLocationRepository lastKnownLocationRepository;
    private final OsmGpsLocationProvider osmGpsLocationProvider;

    public ClearingLastLocationGpsSessionRepository(GpsSessionRepository innerRepository, LastKnownLocationRepository lastKnownLocationRepository, OsmGpsLocationProvider osmGpsLocationProvider) {
        this.innerRepository = innerRepository;
        this.lastKnownLocationRepository = lastKnownLocationRepository;
        this.osmGpsLocationProvider = osmGpsLocationProvider;
    }


    @Override
    public void startSession() {
        // The check runs before delegating, because after the inner start the session would always
        // count as running; calling start on a running session keeps the existing locations.
        if (!innerRepository.isSessionRunning()) {
            lastKnownLocationRepository.clear();
            osmGpsLocationProvider.clearLastKnownLocation();
        }
        innerRepository.startSession();
    }

    @Override
    public void stopSession() {
        innerRepository.stopSession();
    }

    @Override
    public boolean isSessionRunning() {
        return innerRepository.isSessionRunning();
    }
}
