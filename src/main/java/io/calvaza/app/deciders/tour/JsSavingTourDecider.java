/*
 * Allows saving a tour only when the JS tour configuration reports that the tour needs no assets
 * before it starts.
 */
package io.calvaza.app.deciders.tour;

import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.app.mvp.deciders.SavingTourDecider;

public class JsSavingTourDecider implements SavingTourDecider {
	private final JsTourConfiguration jsTourConfiguration;

	public JsSavingTourDecider(JsTourConfiguration jsTourConfiguration) {
		this.jsTourConfiguration = jsTourConfiguration;
	}

	@Override
	public boolean canSaveTour(String tourId) {
		return !jsTourConfiguration.needsAssetsBeforeStart(tourId);

	}
}
