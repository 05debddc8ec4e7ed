/*
 * Builds the activity lifecycle callbacks the app uses, covering permission checks, the loading
 * screen, GPS setup and configuration, background detection, JS engine reset, stopping audio,
 * clearing video positions, attaching the queue identifier, pausing detection and keeping the
 * screen on. Each method returns a newly built Application.ActivityLifecycleCallbacks. None of
 * them registers itself, so a callback acts only after it is passed to
 * registerActivityLifecycleCallbacks. The GPS-setting callback reaches the shared
 * OsmGpsLocationProvider through gpsSessionRepository().
 */
package io.calvaza.app.injectors.system;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import io.calvaza.app.activities.callbacks.AttachingQueueIdentifierLifecycleCallback;
import io.calvaza.app.activities.callbacks.CheckingPermissionLifecycleCallback;
import io.calvaza.app.activities.callbacks.ClearingSavedVideoPositionsLifecycleCallback;
import io.calvaza.app.activities.callbacks.ConfiguringGpsLifecycleCallback;
import io.calvaza.app.activities.callbacks.KeepingScreenOnLifecycleCallback;
import io.calvaza.app.activities.callbacks.ListeningAppBackgroundLifecycleCallback;
import io.calvaza.app.activities.callbacks.LoadingScreenLifecycleCallback;
import io.calvaza.app.activities.callbacks.PausingAccuwareDetectionLifecycleCallback;
import io.calvaza.app.activities.callbacks.ResettingJsEngineLifecycleCallback;
import io.calvaza.app.activities.callbacks.SettingGpsLifecycleCallback;
import io.calvaza.app.activities.callbacks.StoppingAudioPlayerLifecycleCallback;
import io.calvaza.app.system.application.SendingStatisticsApplicationListener;

import java.util.concurrent.TimeUnit;

import static io.calvaza.android.player.video.CalvazaVideo.getPositionRepository;
import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;
import static io.calvaza.app.injectors.AndroidPreferencesInjector.preferences;
import static io.calvaza.app.injectors.KioskInjector.isLockTaskMode;
import static io.calvaza.app.injectors.PredicateInjector.hasValidGpsConfigurationPredicate;
import static io.calvaza.app.injectors.StatisticsInjector.analyticsManager;
import static io.calvaza.app.injectors.jsrules.ActionHandlerInjector.screenIntentFactory;
import static io.calvaza.app.injectors.jsrules.JsComponentInjector.broadcastManager;
import static io.calvaza.app.injectors.jsrules.RulesEngineInjector.jsContextBridge;
import static io.calvaza.app.injectors.services.GpsServiceInjector.gpsServiceIntent;
import static io.calvaza.app.injectors.services.GpsServiceInjector.gpsSessionRepository;
import static io.calvaza.app.injectors.system.NavigationQueueRepositoryInjector.navigationQueueRepository;

public class LifecycleCallbackInjector {

  public static Application.ActivityLifecycleCallbacks checkingPermissionLifecycleCallback() {
    // This is the only callback here that is built with no arguments.
    return new CheckingPermissionLifecycleCallback();
  }

  public static Application.ActivityLifecycleCallbacks loadingScreenLifecycleCallback() {
    return new LoadingScreenLifecycleCallback(broadcastManager(), screenIntentFactory());
  }

  public static Application.ActivityLifecycleCallbacks settingGpsLifecycleCallback() {
    // Gets a new session repository and a new explicit service intent on every call, but the
    // session repository still wraps the single cached map provider.
    return new SettingGpsLifecycleCallback(gpsSessionRepository(), gpsServiceIntent());
  }

  public static Application.ActivityLifecycleCallbacks listeningAppBackgroundLifecycleCallback() {
    // TimeUnit turns 5 seconds into 5000 milliseconds. The Handler is bound to the main looper, so
    // anything it posts runs on the main thread, whatever thread builds this callback.
    return new ListeningAppBackgroundLifecycleCallback(
        TimeUnit.SECONDS.toMillis(5),
        new Handler(Looper.getMainLooper()),
        new SendingStatisticsApplicationListener(analyticsManager())
    );
  }

  public static Application.ActivityLifecycleCallbacks resettingJsEngineLifecycleCallback() {
    return new ResettingJsEngineLifecycleCallback(jsContextBridge());
  }

  public static Application.ActivityLifecycleCallbacks stoppingAudioPlayerLifecycleCallback() {
    return new StoppingAudioPlayerLifecycleCallback(applicationContext());
  }

  public static Application.ActivityLifecycleCallbacks clearingSavedVideoPositionsLifecycleCallback() {
    // The position repository comes from CalvazaVideo, not from an injector in this app.
    return new ClearingSavedVideoPositionsLifecycleCallback(getPositionRepository());
  }

  public static Application.ActivityLifecycleCallbacks attachingQueueIdentifierLifecycleCallback() {
    // Passes the application context, not an activity, together with the navigation queue
    // repository that configuringGpsLifecycleCallback also requests.
    return new AttachingQueueIdentifierLifecycleCallback(
        applicationContext(),
        navigationQueueRepository()
    );
  }

  public static Application.ActivityLifecycleCallbacks pausingAccuwareDetectionLifecycleCallback() {
    return new PausingAccuwareDetectionLifecycleCallback(
        applicationContext()
    );
  }

  public static Application.ActivityLifecycleCallbacks keepingScreenOnLifecycleCallback() {
    // Depends on the lock-task setting taken from KioskInjector.
    return new KeepingScreenOnLifecycleCallback(isLockTaskMode());
  }

  public static Application.ActivityLifecycleCallbacks configuringGpsLifecycleCallback() {
    // Combines the GPS configuration predicate with the navigation queue repository and the
    // Android preferences.
    return new ConfiguringGpsLifecycleCallback(
        hasValidGpsConfigurationPredicate(),
        navigationQueueRepository(),
        preferences()
    );
  }

}
