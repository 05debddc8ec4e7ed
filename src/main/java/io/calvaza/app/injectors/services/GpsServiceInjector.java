/*
 * Wires the GPS side of the app: a location comparator, the composite listener for GPS service
 * events, the session repository and the intent that starts DefaultZaltarenGpsService. One
 * OsmGpsLocationProvider is kept in a static field and created lazily. As a result, the composite
 * listener and the session repository both hold that same instance, whichever is built first. The
 * other builders create new objects on every call.
 */
package io.calvaza.app.injectors.services;

import android.content.Intent;
import android.location.Location;

import io.calvaza.android.geolocation.gps.location.DefaultLocationComparator;
import io.calvaza.android.geolocation.gps.location.LocationComparator;
import io.calvaza.app.location.gps.listeners.SendingJsEventGpsListener;
import io.calvaza.app.providers.map.OsmGpsLocationProvider;
import io.calvaza.app.repository.system.ClearingLastLocationGpsSessionRepository;
import io.calvaza.app.repository.system.PreferenceGpsSessionRepository;
import io.calvaza.app.system.gps.GpsSessionRepository;
import io.calvaza.app.system.zaltaren.DefaultZaltarenGpsService;
import io.calvaza.app.system.zaltaren.ZaltarenGpsServiceListener;
import io.calvaza.app.system.zaltaren.listeners.BroadcastingLocationChangeListener;
import io.calvaza.app.system.zaltaren.listeners.PersistingLastKnownGpsLocationListener;

import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;
import static io.calvaza.app.injectors.AndroidPreferencesInjector.preferences;
import static io.calvaza.app.injectors.TimerInjector.timestampProvider;
import static io.calvaza.app.injectors.jsrules.RulesEngineInjector.rulesEngine;
import static io.calvaza.app.injectors.repository.MapRepositoryInjector.displayedMapRepository;
import static io.calvaza.app.injectors.repository.MapRepositoryInjector.lastKnownLocationRepository;
import static io.calvaza.app.system.zaltaren.listeners.CompositeZaltarenGpsServiceListener.compositeAccuwareGpsServiceListener;

public class GpsServiceInjector {

  /**
   * Stays null until osmGpsLocationProvider() is first called; after that, every later call reuses
   * the object stored here.
   */
  private static OsmGpsLocationProvider osmGpsLocationProvider;

  public static LocationComparator locationComparator() {
    // The 0L argument goes to the parent constructor unchanged, while the override below replaces
    // the accuracy test.
    return new DefaultLocationComparator(0L) {
      @Override
      public boolean isMoreAccurate(Location newLocation, Location currentLocation) {
        // Every new fix counts as more accurate than the current one, whatever the two locations
        // hold, so this test never favours the current location.
        return true;
      }
    };
  }

  public static ZaltarenGpsServiceListener gpsServiceListener() {
    // The shared map provider comes first, followed by persistence of the last known location with
    // a timestamp, the rules-engine event and the broadcast.
    return compositeAccuwareGpsServiceListener(
        osmGpsLocationProvider(),
        persistingLastKnownGpsLocationListener(),
        sendingJsEventGpsListener(),
        broadcastingLocationChangeListener()
    );
  }

  private static BroadcastingLocationChangeListener broadcastingLocationChangeListener() {
    return new BroadcastingLocationChangeListener(applicationContext());
  }

  private static PersistingLastKnownGpsLocationListener persistingLastKnownGpsLocationListener() {
    return new PersistingLastKnownGpsLocationListener(lastKnownLocationRepository(),
        timestampProvider());
  }

  private static SendingJsEventGpsListener sendingJsEventGpsListener() {
    return new SendingJsEventGpsListener(rulesEngine());
  }

  public static GpsSessionRepository gpsSessionRepository() {
    // Wraps the preference-backed session store together with the last known location repository
    // and the shared provider, which is the same provider instance the GPS listener holds.
    return new ClearingLastLocationGpsSessionRepository(
        preferenceGpsSessionRepository(),
        lastKnownLocationRepository(),
        osmGpsLocationProvider()
    );
  }

  private static PreferenceGpsSessionRepository preferenceGpsSessionRepository() {
    return new PreferenceGpsSessionRepository(preferences());
  }

  /**
   * An explicit intent to DefaultZaltarenGpsService, built on the application context so it does not
   * tie the service start to one activity.
   */
  public static Intent gpsServiceIntent() {
    return new Intent(applicationContext(), DefaultZaltarenGpsService.class);
  }

  public static OsmGpsLocationProvider osmGpsLocationProvider() {
    if (osmGpsLocationProvider == null) {
      // Creating the provider needs displayedMapRepository(), so the first call fixes which map
      // repository the cached provider keeps.
      osmGpsLocationProvider = new OsmGpsLocationProvider(displayedMapRepository());
    }
    return osmGpsLocationProvider;
  }

}
