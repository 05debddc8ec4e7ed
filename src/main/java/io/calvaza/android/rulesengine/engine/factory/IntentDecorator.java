/*
 * Declares setters that each write one value onto a caller's Intent and return nothing, so the
 * intent is changed in place. NotifyingActionHandler calls the tour id, notification context,
 * params and id hooks, in that order, on an intent before broadcasting it.
 */
package io.calvaza.android.rulesengine.engine.factory;

import android.content.Intent;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

import java.util.Map;

/**
 * Adds the scenario's values to a screen or notification intent as extras.
 */
public interface IntentDecorator {

    void decorWithArgs(Intent intent, Map<String, String> arguments);

    void decorWithTourId(Intent intent, String tourId);

    void shouldReplaceScreen(Intent intent);

    void decorWithGpsState(Intent intent, boolean gpsState);

    void decorWithBeaconDetectionState(Intent intent, boolean shouldEnable);

    void decorWithNotificationContext(Intent intent, NotificationContext notificationContext);

    void decorWithNotificationParams(Intent intent, NotificationParams notificationParams);

    void decorWithNotificationId(Intent intent, long notificationId);

    void decorWithClearTop(Intent intent, boolean shouldClearTop);
}
