/*
 * Creates a RemoteItem for an item id, typed by an AssetDecorated subtype E.
 */
package io.calvaza.android.manager.tourdata.factories;

import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.models.server.AssetDecorated;

public interface RemoteItemFactory<E extends AssetDecorated> {

    RemoteItem<E> create(String itemId);
}
