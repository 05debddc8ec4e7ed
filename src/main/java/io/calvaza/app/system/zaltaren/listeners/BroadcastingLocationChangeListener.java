/*
 * Turns each location callback into a broadcast with the action ACTION_ON_LOCATION_CHANGE, sent
 * through the given Context.
 */
package io.calvaza.app.system.zaltaren.listeners;

import android.content.Context;
import android.content.Intent;

import io.calvaza.app.system.zaltaren.ZaltarenGpsServiceListener;

public class BroadcastingLocationChangeListener implements ZaltarenGpsServiceListener {

    public static final String ACTION_ON_LOCATION_CHANGE = "io.calvaza.man.action.ON_LOCATION_CHANGE";

    private final Context context;

    public BroadcastingLocationChangeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onLocationChanged(double latitude, double longitude, int floorId, float accuracyInMeters) {
        // The intent carries only the action and no extras, so receivers learn that a change
        // happened but not the coordinates, floor or accuracy.
        context.sendBroadcast(new Intent(ACTION_ON_LOCATION_CHANGE));
    }

}
