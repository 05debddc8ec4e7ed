package io.calvaza.app.views.notification.toaster;

import io.calvaza.android.rulesengine.engine.model.NotificationParams;

/**
 * Shows a notification the scenario raised for a tour.
 */
public interface Toaster {

    Toaster NO_OP = new Toaster() {
        @Override
        public void show(String tourId, NotificationParams params) {
        }
    };

    void show(String tourId, NotificationParams params);
}
