/*
 * Declares Observable-based metadata refreshes for one tour by id and for the tour set.
 */
package io.calvaza.app.mvp.updaters;

import rx.Observable;

public interface MetadataUpdaters {
    Observable<Boolean> updateTourMetadata(String id);
    Observable<Boolean> updateTourSetMetadata();
}
