/*
 * Turns a notification into a broadcast that asks for the full-screen point-of-interest screen,
 * carrying the tour id and the poi id read from the parameters, and sends it through the
 * application context captured at construction.
 */
package io.calvaza.app.views.notification.toaster;

import android.content.Context;
import android.content.Intent;

import io.calvaza.android.rulesengine.engine.model.NotificationParams;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.constants.JsScreenName;
import io.calvaza.app.utils.AndroidDataSerializer;

public class PoiToaster implements Toaster {
    private final Context context;

    public PoiToaster() {
        this.context = ApplicationInjector.applicationContext();
    }

    @Override
    public void show(final String tourId, final NotificationParams params) {
        // Without both values there is nothing to address, so no broadcast is sent.
        if (params == null || tourId == null) {
            return;
        }
        Intent intent = new Intent(JsScreenName.FULLSCREEN_POI_NOTIFICATION.androidAction());
        AndroidDataSerializer.serializeTourId(intent, tourId);
        AndroidDataSerializer.serializePoiId(intent, params.getPoiId());
        context.sendBroadcast(intent);
    }
}
