/*
 * Starts the kiosk activity whenever a kiosk device is plugged in, and ignores unplugging.
 */
package io.calvaza.app.kiosk;

import android.content.Context;
import android.content.Intent;

import io.calvaza.android.kiosk.listeners.KioskDeviceListener;
import io.calvaza.app.activities.KioskActivity;

public class StartingKioskActivityDeviceListener implements KioskDeviceListener {

    private final Context context;

    public StartingKioskActivityDeviceListener(final Context context) {
        this.context = context;
    }

    @Override
    public void onDevicePlugged() {
        Intent intent = new Intent(context, KioskActivity.class);
        // NEW_TASK allows the start from a non-activity context. CLEAR_TASK removes the activities
        // already in that task, so the kiosk screen opens on its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDeviceUnplugged() {

    }
}
