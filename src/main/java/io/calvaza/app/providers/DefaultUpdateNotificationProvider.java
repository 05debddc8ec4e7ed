/*
 * Builds the Android notifications shown while tour data synchronises: an indeterminate bar at
 * start, a determinate bar during progress, then plain error or completion notices. Start and
 * progress notifications share notificationFor, which sets the app name as title and picks the
 * text. A tourset gets a generic message, and a single item gets one that names the tour. The tour
 * title comes from the readable tour repository in the current locale, and the lookup blocks until
 * the first result arrives.
 */
package io.calvaza.app.providers;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;
import io.calvaza.android.manager.tourdata.providers.UpdateNotificationProvider;
import io.calvaza.app.R;
import io.calvaza.app.constants.NotificationIds;
import io.calvaza.app.mvp.repository.LocaleRepository;

public class DefaultUpdateNotificationProvider implements UpdateNotificationProvider {

  private final Context context;
  private final ReadableTourRepository readableTourRepository;
  private final LocaleRepository localeRepository;

  public DefaultUpdateNotificationProvider(Context context,
                                           ReadableTourRepository readableTourRepository,
                                           LocaleRepository localeRepository) {
    this.context = context;
    this.readableTourRepository = readableTourRepository;
    this.localeRepository = localeRepository;
  }


  @Override
  public Notification getOnStartNotification(boolean isTourset, String itemId) {
    // Indeterminate bar, so the max and progress values of 0 are not shown.
    return notificationFor(isTourset, itemId).setProgress(0, 0, true).build();
  }

  @Override
  public Notification getOnProgressNotification(boolean isTourset, String itemId, int
      totalAssetCount, int downloadedAssetCount) {
    // Determinate bar, e.g. 3 downloaded of 12 in all fills a quarter.
    return notificationFor(isTourset, itemId).setProgress(totalAssetCount, downloadedAssetCount, false)
        .build();
  }

  @Override
  public Notification getOnErrorNotification(boolean isTourset, String itemId) {
    // Error and complete notifications carry no progress bar and ignore isTourset and itemId. All
    // notifications here share one channel id.
    return new NotificationCompat.Builder(context, NotificationIds.CHANNEL_ID)
        .setShowWhen(false)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle(context.getString(R.string.sync_error_title))
        .setContentText(context.getString(R.string.sync_error))
        .build();
  }

  @Override
  public Notification getOnCompleteNotification(boolean isTourset, String itemId) {
    return new NotificationCompat.Builder(context, NotificationIds.CHANNEL_ID)
        .setShowWhen(false)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle(context.getString(R.string.app_name))
        .setContentText(context.getString(R.string.sync_complete))
        .build();
  }

  /**
   * Returns an unbuilt builder so callers can add a progress bar before build().
   */
  private NotificationCompat.Builder notificationFor(boolean isTourset, String itemId) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
        NotificationIds.CHANNEL_ID)
        .setShowWhen(false)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle(context.getString(R.string.app_name));

    if (isTourset) {
      return builder.setContentText(context.getString(R.string.synchronising));
    } else {
      // Blocks the calling thread until the repository emits and uses only the first item, whose
      // title fills the string's format argument. If the observable completes without an item,
      // first() throws.
      return builder.setContentText(context.getString(R.string.synchronising_tour, readableTourRepository.getSimpleData(itemId,
          localeRepository.getLocale()).toBlocking().first().getTitle()));
    }
  }
}
