/*
 * Fans each IntentDecorator call out to a fixed list of decorators, so several decorators can be
 * combined and passed around as one. Each method forwards its arguments unchanged to every
 * element, in the order they were given to the factory. When two elements write the same extra
 * key, the intent keeps the value from the later one.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CompositeIntentDecorator implements IntentDecorator {

	/**
	 * Fixed-size list from Arrays.asList, backed by the varargs array. With no decorators passed
	 * it is empty, and every method then leaves the intent untouched.
	 */
	private final List<IntentDecorator> decorators;
	
	private CompositeIntentDecorator(IntentDecorator... decorators) {
		this.decorators = Arrays.asList(decorators);
	}
	
	/**
	 * The only way to build one, since the constructor is private. A null element is stored as is
	 * and throws a NullPointerException when the first call reaches it.
	 */
	public static IntentDecorator compositeIntentDecorator(IntentDecorator... decorators){
		return new CompositeIntentDecorator(decorators);
	}
	
	@Override
	public void decorWithArgs(Intent intent, Map<String, String> arguments) {
		for(IntentDecorator i:decorators){
			i.decorWithArgs(intent, arguments);
		}
	}

	@Override
	public void decorWithTourId(Intent intent, String tourId) {
		for(IntentDecorator i:decorators){
			i.decorWithTourId(intent, tourId);
		}
	}

	@Override
	public void shouldReplaceScreen(Intent intent) {
		for(IntentDecorator i:decorators){
			i.shouldReplaceScreen(intent);
		}
	}

	@Override
	public void decorWithGpsState(Intent intent, boolean gpsState) {
		for(IntentDecorator i:decorators){
			i.decorWithGpsState(intent, gpsState);
		}
	}

	@Override
	public void decorWithBeaconDetectionState(Intent intent, boolean shouldEnable) {
		for(IntentDecorator i:decorators){
			i.decorWithBeaconDetectionState(intent, shouldEnable);
		}
	}

	@Override
	public void decorWithNotificationContext(Intent intent, NotificationContext notificationContext) {
		for(IntentDecorator i:decorators){
			i.decorWithNotificationContext(intent, notificationContext);
		}
	}

	@Override
	public void decorWithNotificationParams(Intent intent, NotificationParams notificationParams) {
		for(IntentDecorator i:decorators){
			i.decorWithNotificationParams(intent, notificationParams);
		}
	}

	@Override
	public void decorWithNotificationId(Intent intent, long notificationId) {
		for(IntentDecorator i:decorators){
			i.decorWithNotificationId(intent, notificationId);
		}
	}

	@Override
	public void decorWithClearTop(Intent intent, boolean shouldClearTop) {
		for(IntentDecorator i:decorators){
			i.decorWithClearTop(intent, shouldClearTop);
		}
	}
}
