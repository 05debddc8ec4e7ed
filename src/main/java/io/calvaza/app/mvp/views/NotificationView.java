/*
 * A view contract that is handed notification items one at a time.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.notification.NotificationItem;

public interface NotificationView {

    void addNotification(NotificationItem item);
}
