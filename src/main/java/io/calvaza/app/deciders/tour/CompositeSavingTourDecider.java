/*
 * Combines several saving-tour deciders so a tour can be saved only if each of them allows it.
 */
package io.calvaza.app.deciders.tour;

import io.calvaza.app.mvp.deciders.SavingTourDecider;

import java.util.Arrays;
import java.util.List;

public class CompositeSavingTourDecider implements SavingTourDecider {
	public final List<SavingTourDecider> deciders;

	public CompositeSavingTourDecider(SavingTourDecider... deciders) {
		// The list is backed by the passed array, so it has a fixed size and cannot be added to or
		// removed from.
		this.deciders = Arrays.asList(deciders);
	}

	public static SavingTourDecider compositeSavingTourDecider(SavingTourDecider... deciders) {
		return new CompositeSavingTourDecider(deciders);
	}

	@Override
	public boolean canSaveTour(String tourId) {
		// Stops at the first refusal. With no deciders the loop is skipped and saving is allowed.
		for (SavingTourDecider decider : deciders) {
			if (!decider.canSaveTour(tourId)) return false;
		}

		return true;
	}
}
