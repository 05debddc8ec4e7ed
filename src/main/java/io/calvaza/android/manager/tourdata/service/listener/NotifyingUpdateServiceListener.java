/*
 * Reports an update through a single notification id. On start it puts the service in the
 * foreground, and each progress callback replaces the notification with a running asset count. At
 * the end it shows an error or completion notice and leaves the foreground. The counters are
 * instance state reset by onUpdateStarted, so the start callback must come before the progress
 * callbacks, and one instance tracks one update at a time.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import android.app.NotificationManager;
import android.content.Context;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.providers.UpdateNotificationProvider;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

public class NotifyingUpdateServiceListener implements UpdateServiceListener {

    private final UpdateNotificationProvider updateNotificationProvider;
    /**
     * All notifications share this id, so each notify replaces the previous notice, including the
     * foreground one.
     */
    private final int notificationId;
    private int totalAssetCount;
    /**
     * Incremented before each progress notification, so the first progress notice shows 1.
     */
    private int downloadedAssetCount;

    public NotifyingUpdateServiceListener(int notificationId, UpdateNotificationProvider updateNotificationProvider) {
        this.notificationId = notificationId;
        this.updateNotificationProvider = updateNotificationProvider;
    }

    @Override
    public void onUpdateStarted(AbstractUpdateService service, boolean isTourset, String tourId, int totalAssetCount) {
        // The start notice is posted under the same id that the later notify calls use, so they
        // update it in place.
        service.startForeground(notificationId, updateNotificationProvider.getOnStartNotification(isTourset, tourId));
        this.totalAssetCount = totalAssetCount;
        this.downloadedAssetCount = 0;
    }

    @Override
    public void onUpdateProgress(AbstractUpdateService service, boolean isTourset, String tourId, Asset asset) {
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // Example: with a total of 5, the third progress callback sends a count of 3.
        notificationManager.notify(notificationId, updateNotificationProvider.getOnProgressNotification(isTourset, tourId, totalAssetCount, ++downloadedAssetCount));
    }

    @Override
    public void onUpdateError(AbstractUpdateService service, boolean isTourset, String tourId, Throwable error) {
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, updateNotificationProvider.getOnErrorNotification(isTourset, tourId));

        // Passing false leaves the error notice visible after the service leaves the foreground.
        service.stopForeground(false);
    }

    @Override
    public void onUpdateCompleted(AbstractUpdateService service, boolean isTourset, String tourId) {
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, updateNotificationProvider.getOnCompleteNotification(isTourset, tourId));

        // The completion notice likewise stays visible after the foreground state ends.
        service.stopForeground(false);
    }
}
