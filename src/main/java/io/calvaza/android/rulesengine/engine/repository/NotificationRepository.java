package io.calvaza.android.rulesengine.engine.repository;

import io.calvaza.android.rulesengine.engine.model.JsNotification;

import java.util.List;

public interface NotificationRepository {

    List<JsNotification> getAllNotifications();

    JsNotification getNotification(long notificationId);

    void clearAll();

    void clearTourItems();

    /**
     * Stores the notification and returns it as stored (with its id), or null when it could not be stored.
     */
    JsNotification addNotification(JsNotification jsNotification);

    boolean notificationActivate();

    void activateNotification();

    void deactivateNotification();
}
