/*
 * Looks up the RemoteItem for a tour set or a tour, by its id.
 */
package io.calvaza.android.manager.tourdata.service;

import io.calvaza.android.manager.tourdata.RemoteItem;

public interface RemoteItemProvider {

    RemoteItem<?> get(boolean isTourSet, String itemId);
}
