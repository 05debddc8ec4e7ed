package io.calvaza.app.services.update;

import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;
import io.calvaza.android.manager.tourdata.service.updater.ItemUpdater;
import io.calvaza.app.injectors.services.UpdateServiceInjector;

/**
 * Downloads the missing assets of a tour or of the tour set in the background.
 */
public class UpdateService extends AbstractUpdateService {

    @Override
    protected ItemUpdater itemUpdater() {
        return UpdateServiceInjector.itemUpdater();
    }
}
