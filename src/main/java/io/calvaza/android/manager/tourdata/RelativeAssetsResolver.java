/*
 * Supplies asset id lists, either for one tour or for the shared inventory.
 */
package io.calvaza.android.manager.tourdata;

import java.util.List;

import rx.Observable;

public interface RelativeAssetsResolver {
    Observable<List<String>> tourAssetsFor(String tourId);
    Observable<List<String>> inventoryAssets();
}
