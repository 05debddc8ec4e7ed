/*
 * Decides whether a notification may be shown now. A missing type rejects it, ALERT always passes,
 * and any other type depends on the loaded tour and the screen currently on display.
 */
package io.calvaza.android.rulesengine.engine.predicates;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.android.rulesengine.engine.constants.ScreenName;
import io.calvaza.android.rulesengine.engine.model.JsNotification;

public class DisplayNotificationPredicate implements Predicate<JsNotification> {

	private final JsTourConfiguration jsTourConfiguration;
	private final JsContextRepository jsContextRepository;

	public DisplayNotificationPredicate(JsTourConfiguration jsTourConfiguration, JsContextRepository jsContextRepository) {
		this.jsTourConfiguration = jsTourConfiguration;
		this.jsContextRepository = jsContextRepository;
	}

	@Override
	public boolean apply(JsNotification input) {
		if(input.getType() == null) return false;
		switch(input.getType()) {
			case ALERT:
				return true;
			default:
				return shouldDisplayDefaultNotification();
		}
	}

	/**
	 * With no loaded tour, every non-alert notification shows. When the tour's configuration
	 * limits such notifications to the map and list screens, only POI_MAP or POI_LIST pass;
	 * otherwise all pass. The screen name is looked up first, even when the tour check alone
	 * decides.
	 */
	private boolean shouldDisplayDefaultNotification() {
		ScreenName screenName = ScreenName.screenNameFor(jsContextRepository.getCurrentDisplayedScreen());
		String tourId = jsContextRepository.getLoadedTourId();
		if(tourId == null) return true;
		if (jsTourConfiguration.displayDefaultNotificationsOnMapAndListScreensOnly(tourId))
			return screenName == ScreenName.POI_MAP || screenName == ScreenName.POI_LIST;
		else
			return true;
	}

}
