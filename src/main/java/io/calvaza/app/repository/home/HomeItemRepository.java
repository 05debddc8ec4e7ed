/*
 * Supplies CalvazaGridItem values as an Observable, emitting one item at a time.
 */
package io.calvaza.app.repository.home;

import io.calvaza.app.models.home.CalvazaGridItem;

import rx.Observable;

public interface HomeItemRepository {
    Observable<CalvazaGridItem> getItems();
}
