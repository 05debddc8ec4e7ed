/*
 * Builds the two intents NotifyingActionHandler chooses between by notification type.
 */
package io.calvaza.android.rulesengine.engine.factory;

import android.content.Intent;

public interface NotificationIntentFactory {

    Intent showDefaultNotificationIntent();

    Intent showAlerNotificationIntent();
}
