/*
 * Wraps another continuum decider and disables adding and sharing for every node in kiosk mode,
 * passing calls to the wrapped decider otherwise.
 */
package io.calvaza.app.deciders.continuum;

import io.calvaza.app.mvp.deciders.continuum.State;
import io.calvaza.app.mvp.deciders.continuum.VisitContinuumDecider;

import rx.Single;

import static io.calvaza.app.mvp.deciders.continuum.State.DISABLED;

public class KioskVisitContinuumDecider implements VisitContinuumDecider {
	private final VisitContinuumDecider innerDecider;
	private final boolean isKiosk;

	public KioskVisitContinuumDecider(VisitContinuumDecider decider, boolean isKiosk) {
		innerDecider = decider;
		this.isKiosk = isKiosk;
	}

	@Override
	public Single<State> applyToNode(String nodeId) {
		// In kiosk mode the wrapped decider is never queried.
		return isKiosk ? Single.just(DISABLED) : innerDecider.applyToNode(nodeId);
	}

	@Override
	public Single<Boolean> canNodeBeShared(String nodeId) {
		return isKiosk ? Single.just(false) : innerDecider.canNodeBeShared(nodeId);
	}
}
