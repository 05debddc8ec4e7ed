/*
 * Decides for each node id, through RxJava Single results, which State applies and whether the
 * node may be shared.
 */
package io.calvaza.app.mvp.deciders.continuum;

import rx.Single;

public interface VisitContinuumDecider {

    Single<State> applyToNode(final String id);

    Single<Boolean> canNodeBeShared(final String id);
}
