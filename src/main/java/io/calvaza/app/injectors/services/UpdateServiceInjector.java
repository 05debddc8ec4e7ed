/*
 * Builds the tour-data item updater: a ToursqlItemUpdater that receives an update decider, the
 * Toursql manager and a listener. The decider joins a Wi-Fi-only check with a check against saved
 * tours. The listener joins three listeners: one that persists the database MD5, a notifying
 * listener wrapped in the tour-only listener, and one that logs under the name UpdateService.
 * Every call to itemUpdater() builds a fresh tree of these objects.
 */
package io.calvaza.app.injectors.services;

import io.calvaza.android.manager.tourdata.service.decider.AllowingWifiOnlyUpdateDecider;
import io.calvaza.android.manager.tourdata.service.decider.CompositeItemUpdateDecider;
import io.calvaza.android.manager.tourdata.service.decider.ItemUpdateDecider;
import io.calvaza.android.manager.tourdata.service.listener.CompositeUpdateServiceListener;
import io.calvaza.android.manager.tourdata.service.listener.NotifyingUpdateServiceListener;
import io.calvaza.android.manager.tourdata.service.listener.PersistingDbMd5UpdateServiceListener;
import io.calvaza.android.manager.tourdata.service.listener.TourOnlyUpdaterServiceListener;
import io.calvaza.android.manager.tourdata.service.listener.UpdateServiceListener;
import io.calvaza.android.manager.tourdata.service.updater.ItemUpdater;
import io.calvaza.android.manager.tourdata.service.updater.ToursqlItemUpdater;
import io.calvaza.app.constants.NotificationIds;
import io.calvaza.app.deciders.SavedTourRepositoryUpdateDecider;
import io.calvaza.app.providers.DefaultUpdateNotificationProvider;
import io.calvaza.app.services.update.LoggingUpdateServiceListener;

import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;
import static io.calvaza.app.injectors.repository.AssetMetadataRepositoryInjector.assetMetadataRepository;
import static io.calvaza.app.injectors.repository.LocaleRepositoryInjector.localeRepository;
import static io.calvaza.app.injectors.repository.SavedTourRepositoryInjector.savedTourRepository;
import static io.calvaza.app.injectors.tourdata.TourRepositoryInjector.dbInfoProvider;
import static io.calvaza.app.injectors.tourdata.TourRepositoryInjector.readableTourRepository;
import static io.calvaza.app.injectors.tourdata.TourSqlInjector.toursqlManager;

public class UpdateServiceInjector {

  public static ItemUpdater itemUpdater() {
    // The decider and the listener are built fresh here, while the Toursql manager comes from
    // TourSqlInjector.
    return new ToursqlItemUpdater(
        itemUpdateDecider(),
        toursqlManager(),
        updateServiceListener());
  }

  private static ItemUpdateDecider itemUpdateDecider() {
    // The Wi-Fi decider is given the application context, and the saved-tour decider is given the
    // saved tour repository.
    return CompositeItemUpdateDecider.compositeItemUpdateDecider(
        new AllowingWifiOnlyUpdateDecider(applicationContext()),
        new SavedTourRepositoryUpdateDecider(savedTourRepository()));
  }

  private static UpdateServiceListener updateServiceListener() {
    // The MD5-persisting listener is listed first, ahead of the notifying and logging listeners.
    return CompositeUpdateServiceListener.compositeUpdateServiceListener(
        persistingMd5UpdateServiceListener(),
        notifyingUpdateServiceListener(),
        loggingUpdateServiceListener());
  }

  private static LoggingUpdateServiceListener loggingUpdateServiceListener() {
    return new LoggingUpdateServiceListener("UpdateService");
  }

  /**
   * The notifying listener is wrapped by the tour-only listener instead of being passed directly.
   */
  private static UpdateServiceListener notifyingUpdateServiceListener() {
    return TourOnlyUpdaterServiceListener.tourOnlyUpdaterServiceListener(
        new NotifyingUpdateServiceListener(NotificationIds.UPDATE_NOTIFICATION_ID, updateNotificationProvider())
    );
  }

  private static DefaultUpdateNotificationProvider updateNotificationProvider() {
    // The notification provider is given the application context, the readable tour repository and
    // the locale repository.
    return new DefaultUpdateNotificationProvider(applicationContext(), readableTourRepository(), localeRepository());
  }

  private static UpdateServiceListener persistingMd5UpdateServiceListener() {
    // Joins the asset metadata repository with the database info provider from the tourdata
    // TourRepositoryInjector.
    return new PersistingDbMd5UpdateServiceListener(
        assetMetadataRepository(),
        dbInfoProvider()
    );
  }

}
