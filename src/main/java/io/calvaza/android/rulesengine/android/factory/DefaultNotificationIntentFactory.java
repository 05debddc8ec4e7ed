/*
 * Builds bare Intents whose only content is an action string, one for the default notification and
 * one for the alert. Each call returns a new Intent.
 */
package io.calvaza.android.rulesengine.android.factory;

import android.content.Intent;

import io.calvaza.android.rulesengine.engine.factory.NotificationIntentFactory;

public class DefaultNotificationIntentFactory implements NotificationIntentFactory {

    @Override
    public Intent showDefaultNotificationIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICATION_DEFAULT");
    }

    @Override
    public Intent showAlerNotificationIntent() {
        // A receiver has to use this action string exactly as written here in order to match.
        return new Intent("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICAITON_ALERT");
    }
}
