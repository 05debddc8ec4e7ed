package io.calvaza.app.mvp.bean.notification;

/**
 * A row of the notification screen; its type picks the row's view.
 */
public abstract class NotificationItem {

    public enum Type {
        POI
    }

    public abstract long getTimestamp();

    public abstract Type getType();
}
