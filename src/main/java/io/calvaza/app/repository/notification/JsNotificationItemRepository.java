/*
 * Turns rule-engine notifications into notification items, either all of them or a single one by
 * id. Both paths feed a stream of notifications into compute, which maps each one by its context
 * key. Context "1" looks up a POI list item for the notification's tour and POI, drops null
 * results, and wraps what remains with the notification's timestamp. The combined stream then
 * passes through the transformer that the provider supplies for NotificationItem.
 */
package io.calvaza.app.repository.notification;

import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.repository.NotificationRepository;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.mvp.bean.notification.PoiNotificationItem;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.NotificationItemRepository;
import io.calvaza.app.mvp.repository.tour.TourRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class JsNotificationItemRepository implements NotificationItemRepository {

    private final NotificationRepository notificationRepository;
    private final TourRepository tourRepository;
    private final TransformerProvider transformerProvider;

    public JsNotificationItemRepository(
            NotificationRepository notificationRepository,
            TourRepository tourRepository,
            TransformerProvider transformerProvider) {
        this.notificationRepository = notificationRepository;
        this.tourRepository = tourRepository;
        this.transformerProvider = transformerProvider;
    }

    @Override
    public Observable<NotificationItem> allItems() {
        List<JsNotification> items = notificationRepository.getAllNotifications();
        // Emission order is the reverse of the order getAllNotifications returns, and concatMap
        // below keeps that order.
        Collections.reverse(items);
        return compute(Observable.from(items));
    }

    @Override
    public Observable<NotificationItem> itemForId(long id) {
        // Observable.just wraps the single lookup result, so compute sees a one-element stream; a
        // notification that maps to no item gives an empty stream.
        return compute(Observable.just(notificationRepository.getNotification(id)));
    }

    private Observable<NotificationItem> compute(Observable<JsNotification> jsNotifications) {
        // concatMap subscribes to each inner stream only after the previous one completes, so
        // output follows input order; an inner stream that never completes would hold back every
        // later notification.
        return jsNotifications.concatMap(new Func1<JsNotification, Observable<NotificationItem>>() {
            @Override
            public Observable<NotificationItem> call(final JsNotification jsNotification) {
                // Only context "1" produces an item; any other context emits nothing. A null
                // context or key throws here, because it is a String switch.
                switch (jsNotification.getContext().getJsKey()) {
                    case "1":
                        return tourRepository.observePoiListItem(jsNotification.getTourId(), jsNotification.getParams().getPoiId())
                                .filter(FuncInjector.isNotNull())
                                .map(new Func1<PoiListItem, NotificationItem>() {
                                    @Override
                                    public NotificationItem call(PoiListItem poiListItem) {
                                        return PoiNotificationItem.Builder.poiNotificationItem()
                                                .withTimestamp(jsNotification.getTimestamp())
                                                .withPoiListItem(poiListItem)
                                                .build();
                                    }
                                });
                    default:
                        return Observable.empty();
                }
            }
        }).compose(transformerProvider.<NotificationItem>getForClass(NotificationItem.class));
    }
}
