/*
 * Requests tour data refreshes by starting UpdateService with an intent. Its extras name the item
 * and say whether the request is for one tour or for the whole tour set. The tour set id is read
 * from the metadata repository at call time, so each call uses the current value.
 */
package io.calvaza.app.updaters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.calvaza.app.mvp.repository.AppMetadataRepository;
import io.calvaza.app.mvp.updaters.DataUpdaters;
import io.calvaza.app.services.update.UpdateService;

public class BackgroundServiceDataUpdaters
        implements DataUpdaters {

    private final Context context;
    private final AppMetadataRepository appMetadataRepository;

    public BackgroundServiceDataUpdaters(Context context, AppMetadataRepository appMetadataRepository) {
        this.context = context;
        this.appMetadataRepository = appMetadataRepository;
    }

    @Override
    public void updateTour(String tourId) {
        // For a single tour the tour-set flag is false and the item id is the given tour id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startService(new Intent(context, UpdateService.class)
                    .putExtra("io.calvaza.android.manager.tourdata.EXTRA_IS_TOURSET", false)
                    .putExtra("io.calvaza.android.manager.tourdata.EXTRA_ITEM_ID", tourId));
        } else {
            context.startService(new Intent(context, UpdateService.class)
                    .putExtra("io.calvaza.android.manager.tourdata.EXTRA_IS_TOURSET", false)
                    .putExtra("io.calvaza.android.manager.tourdata.EXTRA_ITEM_ID", tourId));
        }
    }

    @Override
    public void updateTourSet() {
        // Here the flag is true and the item id is the tour set id, so the two update calls differ
        // only in these two extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startService(new Intent(context, UpdateService.class)
                    .putExtra("io.calvaza.android.manager.tourdata.EXTRA_IS_TOURSET", true)
                    .putExtra("io.calvaza.android.manager.tourdata.EXTRA_ITEM_ID", appMetadataRepository.getTourSetId()));
        } else {
            context.startService(new Intent(context, UpdateService.class)
                    .putExtra("io.calvaza.android.manager.tourdata.EXTRA_IS_TOURSET", true)
                    .putExtra("io.calvaza.android.manager.tourdata.EXTRA_ITEM_ID", appMetadataRepository.getTourSetId()));
        }
    }
}
