/*
 * Implements each IntentDecorator hook with an empty body, so using it leaves every intent
 * unchanged, and a subclass overrides only the hooks it needs. Calls made in any order, or
 * repeated, have no effect.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

import java.util.Map;

/**
 * Leaves the intent as it is; subclasses override what they add.
 */
public class NoOpIntentDecorator implements IntentDecorator {

	/**
	 * Ignores both arguments, so a null intent or map is accepted here.
	 */
	@Override
	public void decorWithArgs(Intent intent, Map<String, String> arguments) {
	}

	@Override
	public void decorWithTourId(Intent intent, String tourId) {
	}

	@Override
	public void shouldReplaceScreen(Intent intent) {
	}

	@Override
	public void decorWithGpsState(Intent intent, boolean gpsState) {
	}

	@Override
	public void decorWithBeaconDetectionState(Intent intent, boolean shouldEnable) {
	}

	@Override
	public void decorWithNotificationContext(Intent intent, NotificationContext notificationContext) {
	}

	@Override
	public void decorWithNotificationParams(Intent intent, NotificationParams notificationParams) {
	}

	/**
	 * The id is dropped, and no extra is written for any value.
	 */
	@Override
	public void decorWithNotificationId(Intent intent, long notificationId) {
	}

	@Override
	public void decorWithClearTop(Intent intent, boolean shouldClearTop) {
	}
}
