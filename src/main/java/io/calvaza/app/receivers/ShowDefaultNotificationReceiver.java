package io.calvaza.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.utils.AndroidDataSerializer;

/**
 * Shows a default notification of the scenario the way its context asks for (a POI: the full-screen POI
 * notification and a beep).
 */
public class ShowDefaultNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConverterInjector.notificationContextToToasterConverter()
                .convert(AndroidDataSerializer.notificationContextFrom(intent))
                .show(AndroidDataSerializer.tourIdFrom(intent), AndroidDataSerializer.notificationParamsFrom(intent));
    }
}
