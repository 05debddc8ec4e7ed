/*
 * Streams notification items as RxJava 1 observables: all of them, or the one with a given id.
 */
package io.calvaza.app.mvp.repository;

import io.calvaza.app.mvp.bean.notification.NotificationItem;

import rx.Observable;

public interface NotificationItemRepository {

    Observable<NotificationItem> allItems();

    Observable<NotificationItem> itemForId(long id);
}
