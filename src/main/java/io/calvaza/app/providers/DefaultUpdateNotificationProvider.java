package io.calvaza.app.providers;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;
import io.calvaza.android.manager.tourdata.providers.UpdateNotificationProvider;
import io.calvaza.app.R;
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
  public Notification getOnStartNotification(boolean tourList, String tour) {
    // A zero maximum with indeterminate set shows a spinning bar before any resource count is
    // known.
    return notificationFor(tourList, tour).setProgress(0, 0, true).build();
  }

  @Override
  public Notification getOnProgressNotification(boolean tourList, String tour, int
      syncedResources, int totalResources) {
    // Determinate bar, e.g. 3 synced of 12 total fills a quarter.
    return notificationFor(tourList, tour).setProgress(syncedResources, totalResources, false)
        .build();
  }

  @Override
  public Notification getOnErrorNotification(boolean tourList, String tour) {
    // Error and complete notifications carry no progress bar and ignore tourList and tour. All
    // notifications here share one channel id.
    return new NotificationCompat.Builder(context, "io.calvaza.man_calvaza_164429301")
        .setShowWhen(false)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle(context.getString(R.string.sync_error_title))
        .setContentText(context.getString(R.string.sync_error))
        .build();
  }

  @Override
  public Notification getOnCompleteNotification(boolean tourList, String tour) {
    return new NotificationCompat.Builder(context, "io.calvaza.man_calvaza_164429301")
        .setShowWhen(false)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle(context.getString(R.string.app_name))
        .setContentText(context.getString(R.string.sync_complete))
        .build();
  }

  private NotificationCompat.Builder notificationFor(boolean TourList, String tour) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
        "io.calvaza.man_calvaza_164429301")
        .setShowWhen(false)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle(context.getString(R.string.app_name));

    if (TourList) {
      return builder.setContentText(context.getString(R.string.synchronising));
    } else {
      // Blocks the calling thread until the tour data emits; first() raises an error if it
      // completes empty. The title is read in the current locale.
      return builder.setContentText(context.getString(R.string.synchronising_tour, readableTourRepository.getSimpleData(tour,
          localeRepository.getLocale()).toBlocking().first().getTitle()));
    }
  }
}
