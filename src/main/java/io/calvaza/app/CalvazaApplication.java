/*
 * Sets up the application process. Each library module is configured with collaborators taken from
 * the static injectors, and then activity lifecycle callbacks and two runtime broadcast receivers
 * are registered. Some configurations read from modules set up earlier in onCreate. For example,
 * CalvazaUi takes its settings file and asset folder providers from CalvazaManifest, so the steps
 * run one after another in the order written. Notification setup runs only on Android 8 (API 26)
 * and above.
 */
package io.calvaza.app;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import io.calvaza.android.common.Provider;
import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.database.Database;
import io.calvaza.android.kiosk.CalvazaKiosk;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.map.CalvazaMap;
import io.calvaza.android.onboarding.CalvazaOnboarding;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.toast.CalvazaToast;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.android.utils.ApplicationReference;
import io.calvaza.android.utils.CalvazaUtils;
import io.calvaza.android.utils.handlers.CalvazaGlossaryTagHandler;
import io.calvaza.android.utils.handlers.tags.GlossaryTag;
import io.calvaza.android.utils.spans.OnGlossarySpanClickListener;
import io.calvaza.app.converters.ui.ManFontnameToTypefaceConverter;
import io.calvaza.app.injectors.DatabaseInjector;
import io.calvaza.app.injectors.DebugPredicateInjector;
import io.calvaza.app.injectors.ExecutorInjector;
import io.calvaza.app.injectors.FolderInjector;
import io.calvaza.app.injectors.KioskInjector;
import io.calvaza.app.injectors.PicassoInjector;
import io.calvaza.app.injectors.ProviderInjector;
import io.calvaza.app.injectors.VideoInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.network.OkHttpInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.services.GpsServiceInjector;
import io.calvaza.app.injectors.system.FabricWrapperInjector;
import io.calvaza.app.injectors.system.LifecycleCallbackInjector;
import io.calvaza.app.injectors.system.StethoWrapperInjector;
import io.calvaza.app.receivers.ConnectivityChangedReceiver;
import io.calvaza.app.receivers.ShowDefaultNotificationReceiver;
import io.calvaza.app.system.NotificationManager;
import io.calvaza.app.utils.OsUtils;

/**
 * Extends MultiDexApplication so the app can use more than one dex file. It still stays a plain
 * Application for the modules that take this instance as their context.
 */
@SuppressWarnings("PMD.GodClass")
public class CalvazaApplication extends MultiDexApplication {

    /**
     * The manifest's receivers take their dependencies from the injectors when they are created, which may come before
     * onCreate: the injectors need the application as soon as it has a context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        // The super call comes first because MultiDexApplication installs the secondary dex files
        // there. Only after that can classes outside the main dex be loaded, ApplicationReference
        // included.
        super.attachBaseContext(base);
        ApplicationReference.setApplicationReference(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Repeats the assignment made in attachBaseContext with the same instance, so the
        // reference is in place before the injectors below are called.
        ApplicationReference.setApplicationReference(this);

        StethoWrapperInjector.stethoWrapper().initialize(this);

        FabricWrapperInjector.fabricWrapper().initialize(this);

        // This NotificationManager is the app's own io.calvaza.app.system class, not
        // android.app.NotificationManager. It is set up only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager.initialise(this);
        }

        // Kiosk lock-task mode, device listener, update retriever and APK downloader all come from
        // KioskInjector. The builder does nothing until initialize() ends the chain.
        CalvazaKiosk.prepareFor(this)
                .withLockTaskMode(KioskInjector.isLockTaskMode())
                .withDeviceListener(KioskInjector.kioskDeviceListener())
                .withAvailableUpdateRetriever(KioskInjector.availableUpdateRetriever())
                .withFileDownloader(KioskInjector.apkFileDownloader())
                .initialize();

        CalvazaToast.initialise(this);

        // The accuracy colour is the resolved colour value of colorPrimary, not the resource id.
        // The map also gets the shared Picasso instance and the GPS-backed OSM location provider.
        CalvazaMap.initialize(new CalvazaMap.Configuration(getApplicationContext())
                .withOsmMaps(true)
                .withPicasso(PicassoInjector.picasso())
                .withOsmUserLocation(true)
                .withOsmLocationProvider(GpsServiceInjector.osmGpsLocationProvider())
                .withUserIconUri(ProviderInjector.mapUserIconUriProvider())
                .withAccuracyDisplayAnimation(true)
                .withIsTrackingEnabled(true)
                .withAccuracyColorProvider(ContextCompat.getColor(this, R.color.colorPrimary)));

        // Whether the staging manifest is used is decided by DebugPredicateInjector. This module
        // gets systemOkHttpClient, while CalvazaVideo below gets okHttpClient, a different
        // injector method.
        CalvazaManifest.initialize(new CalvazaManifest.Configuration(getApplicationContext())
                .withBaseFolderProvider(FolderInjector.tourBaseFolderProvider())
                .withSettingsInitialisation()
                .withToursqlUpdate()
                .withStagingManifest(DebugPredicateInjector.useStagingManifest())
                .withAssetDefinitionUpdate()
                .withOkHttpClient(OkHttpInjector.systemOkHttpClient())
        );

        Database.initialize(this, DatabaseInjector.databaseListener(), "calvaza.db", DatabaseInjector.DB_CURRENT_VERSION);

        CalvazaVideo.initialize(this, new CalvazaVideo.Configuration()
                .withListener(VideoInjector.videoListener())
                .withOkHttpClient(OkHttpInjector.okHttpClient()));

        // Comes after CalvazaManifest.initialize because the settings file and asset folder
        // providers are read from CalvazaManifest.
        CalvazaUi.initialize(new CalvazaUi.Configuration(getApplicationContext())
                .withLocaleProvider(new Provider<String>() {
                    @Override
                    public String get() {
                        return LocaleRepositoryInjector.localeRepository().getLocale();
                    }
                })
                .withSettingsFile(CalvazaManifest.getSettingsFileProvider())
                .withExtraFonts(new ManFontnameToTypefaceConverter(getApplicationContext().getAssets()))
                .withAssetsFolder(CalvazaManifest.getSettingsAssetFolderProvider()));

        // The continuum module receives the database executor from ExecutorInjector and is set up
        // after Database.initialize.
        CalvazaContinuum.prepareFor(this).withDatabaseExecutor(ExecutorInjector.databaseExecutor()).initialise();

        // The onboarding background is colorPrimary passed through AnimUtils.alphaOn with 0.9f,
        // and the foreground is plain white.
        CalvazaOnboarding.prepareFor(this)
                .withBackgroundColor(AnimUtils.alphaOn(0.9f, ContextCompat.getColor(this, R.color.colorPrimary)))
                .withForegroundColor(Color.WHITE)
                .initialize();


        CalvazaUtils.prepareFor(this)
                .withTagHandler(new CalvazaGlossaryTagHandler(new OnGlossarySpanClickListener() {
                    @Override
                    public void OnGlossarySpanClick(GlossaryTag tag) {
                        RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
                        rulesEngine.send(AppEventFactory.selectLinkEvent("calvaza://local/glossary:details/?id=" + tag.getNodeId()));
                    }
                }))
                .initialise();

        // Repeats the API 26 guard that createNotificationChannel needs because of its
        // @RequiresApi annotation.
        if (OsUtils.isOreoOrAbove()) {
            createNotificationChannel();
        }

        // The app registers ten lifecycle callbacks, and each is notified for every activity in
        // the app. Removing a line here turns that behaviour off for all screens.
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.attachingQueueIdentifierLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.resettingJsEngineLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.loadingScreenLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.settingGpsLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.listeningAppBackgroundLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.stoppingAudioPlayerLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.clearingSavedVideoPositionsLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.pausingAccuwareDetectionLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.keepingScreenOnLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.configuringGpsLifecycleCallback());

        // API 33 and above use the flag overload. With RECEIVER_NOT_EXPORTED, other apps'
        // broadcasts of this action do not reach the receiver. Older versions use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new ShowDefaultNotificationReceiver(), new IntentFilter("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICATION_DEFAULT"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new ShowDefaultNotificationReceiver(), new IntentFilter("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICATION_DEFAULT"));
        }
        // Apps targeting Android 7+ get the connectivity broadcast only through a receiver registered at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // With RECEIVER_NOT_EXPORTED the receiver still gets CONNECTIVITY_ACTION, because that
            // broadcast is sent by the system.
            registerReceiver(new ConnectivityChangedReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new ConnectivityChangedReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Only delegates to the framework. No memory is released here.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        String channelIdString = getString(R.string.notif_channel_id);

        // This is the framework notification service, fully qualified to keep it apart from the
        // imported app class of the same name.
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel androidNotificationChannel = notificationManager.getNotificationChannel(channelIdString);
        // The channel is created only when no channel with this id exists yet, so an existing
        // channel keeps its current settings. Its importance is high.
        if (androidNotificationChannel == null) {
            CharSequence name = getString(R.string.notif_channel_name);
            String description = getString(R.string.notif_channel_description);
            int importance = android.app.NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelIdString, name, importance);
            channel.setDescription(description);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
