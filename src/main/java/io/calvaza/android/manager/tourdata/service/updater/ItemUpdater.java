package io.calvaza.android.manager.tourdata.service.updater;

import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

/**
 * Updates one item for the service, and calls updateService.shouldStop() once it is done.
 */
public interface ItemUpdater {

    void update(AbstractUpdateService updateService, boolean isTourSet, String itemId);
}
