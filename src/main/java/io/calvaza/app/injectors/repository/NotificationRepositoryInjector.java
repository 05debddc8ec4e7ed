/*
 * Builds a new notification item repository on each call by combining the JS notification
 * repository with the tour repository and the Rx transformer provider.
 */
package io.calvaza.app.injectors.repository;

import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.mvp.repository.NotificationItemRepository;
import io.calvaza.app.repository.notification.JsNotificationItemRepository;

public class NotificationRepositoryInjector {
    public static NotificationItemRepository notificationItemRepository() {
        // With no import, TourRepositoryInjector here resolves to the class in this same package,
        // so each call also builds a new DataTourRepository.
        return new JsNotificationItemRepository(JsComponentInjector.notificationRepository(), TourRepositoryInjector.tourRepository(), RxInjectors.transformerProvider());
    }
}
