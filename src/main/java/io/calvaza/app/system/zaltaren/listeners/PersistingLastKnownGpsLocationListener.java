package io.calvaza.app.system.zaltaren.listeners;

import io.calvaza.android.common.Provider;
import io.calvaza.app.mvp.repository.map.LastKnownLocationRepository;
import io.calvaza.app.system.zaltaren.ZaltarenGpsServiceListener;

/**
 * Stores time, position and floor as three separate writes, so a reader between them may see mixed
 * values. When fed by ZaltarenGpsService, the floor is -1 if it could not be mapped.
 */
public class PersistingLastKnownGpsLocationListener implements ZaltarenGpsServiceListener {

    private final LastKnownLocationRepository lastKnownLocationRepository;

    private final Provider<Long> timestampProvider;

    public PersistingLastKnownGpsLocationListener(LastKnownLocationRepository lastKnownLocationRepository, Provider<Long> timestampProvider) {
        this.lastKnownLocationRepository = lastKnownLocationRepository;
        this.timestampProvider = timestampProvider;
    }

    @Override
    public void onLocationChanged(double latitude, double longitude, int floorId, float accuracyInMeters) {
        lastKnownLocationRepository.setLastKnownLocationTime(timestampProvider.get());
        lastKnownLocationRepository.setLastKnownLocation(latitude, longitude);
        lastKnownLocationRepository.setLastKnownFloor(floorId);
    }

}
