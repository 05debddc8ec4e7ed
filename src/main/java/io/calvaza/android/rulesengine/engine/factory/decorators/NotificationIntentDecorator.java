/*
 * Writes the notification context, parameters and id into Intent extras, one extra per method. The
 * other IntentDecorator methods are inherited from NoOpIntentDecorator.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

public class NotificationIntentDecorator extends NoOpIntentDecorator {

	@Override
	public void decorWithNotificationContext(Intent intent,
			NotificationContext notificationContext) {
		intent.putExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_CONTEXT", notificationContext);
	}

	@Override
	public void decorWithNotificationParams(Intent intent,
			NotificationParams notificationParams) {
		intent.putExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_PARAMS", notificationParams);
	}

	@Override
	public void decorWithNotificationId(Intent intent, long notificationId) {
		// Stored as a long extra, so the receiver must read it back as a long, not as an int.
		intent.putExtra("io.calvaza.android.rulesengine.intent.extra.EXTRA_NOTIFICATION_ID", notificationId);
	}

}
