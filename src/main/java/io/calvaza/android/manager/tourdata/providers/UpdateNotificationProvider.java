/*
 * Builds the Android Notification for each stage of an update of a tour or tour set: start,
 * progress with the total and downloaded asset counts, error, and completion.
 */
package io.calvaza.android.manager.tourdata.providers;

import android.app.Notification;

/**
 * The notifications shown while an item's assets are updated.
 */
public interface UpdateNotificationProvider {

    Notification getOnStartNotification(boolean isTourset, String itemId);

    Notification getOnProgressNotification(boolean isTourset, String itemId, int totalAssetCount, int downloadedAssetCount);

    Notification getOnErrorNotification(boolean isTourset, String itemId);

    Notification getOnCompleteNotification(boolean isTourset, String itemId);
}
