/*
 * Forbids saving any tour in kiosk mode and allows it otherwise, whatever the tour id.
 */
package io.calvaza.app.deciders.tour;

import io.calvaza.app.mvp.deciders.SavingTourDecider;

public class KioskSavingTourDecider implements SavingTourDecider {
	private final boolean isKiosk;

	public KioskSavingTourDecider(boolean isKiosk) {
		this.isKiosk = isKiosk;
	}

	@Override
	public boolean canSaveTour(String tourId) {
		return !isKiosk;
	}
}
