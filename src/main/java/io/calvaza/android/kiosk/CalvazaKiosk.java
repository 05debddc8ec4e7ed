/*
 * Holds process-wide kiosk settings in static fields and wires kiosk behaviour into an
 * Application. Callers get a Builder from prepareFor, set options on it, then call initialize.
 * That call registers the lock task and kiosk screen lifecycle callbacks, reads the app's package
 * info, and registers a power connect and disconnect receiver. It also copies the builder's
 * listener, update retriever and downloader into the statics. The static getters expose these
 * values to the rest of the library; before initialize runs they return the defaults declared on
 * the fields.
 */
package io.calvaza.android.kiosk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import io.calvaza.android.kiosk.activities.KioskActivityLifecycleCallback;
import io.calvaza.android.kiosk.activities.StartingLockTaskActivityLifecycleCallBack;
import io.calvaza.android.kiosk.beans.AvailableUpdate;
import io.calvaza.android.kiosk.listeners.KioskDeviceListener;
import io.calvaza.android.kiosk.managers.AndroidLockTaskManager;

import java.util.ArrayList;
import java.util.List;

import rx.Single;

public class CalvazaKiosk {

    /**
     * Static fields, so the values from the latest initialize call are shared across the process.
     */
    private static KioskDeviceListener kioskDeviceListener = KioskDeviceListener.NO_OP;
    /**
     * initialize overwrites this with the builder's retriever, whose own default is a Single of
     * null.
     */
    private static Single<AvailableUpdate> availableUpdateRetriever = Single.just(AvailableUpdate.Builder.availableUpdate().build());
    private static ApkFileDownloader apkFileDownloader = ApkFileDownloader.NO_OP;
    /**
     * Stays an empty PackageInfo if the lookup below fails.
     */
    private static PackageInfo packageInfo = new PackageInfo();
    private static List<String> authorizeExtraPackageName = new ArrayList<>();

    public static Builder prepareFor(Application application) {
        return new Builder(application);
    }

    private static void initializeWith(Builder bld) {
        // Lock task is on by default. The callback receives the negation of
        // allowsTaskModeFailures, so it throws on failure unless failures were allowed.
        if (bld.lockTaskEnabled) {
            AndroidLockTaskManager mAndroidLockTaskManager = new AndroidLockTaskManager();
            StartingLockTaskActivityLifecycleCallBack lockTaskActivityLifecycleCallBack = new StartingLockTaskActivityLifecycleCallBack(mAndroidLockTaskManager,
                    bld.application.getPackageName(), bld.kioskActivity, !bld.allowsTaskModeFailures, bld.authorizeExtraPackageName);

            bld.application.registerActivityLifecycleCallbacks(lockTaskActivityLifecycleCallBack);
        }

        // The kiosk screen is only set up when an activity class was given.
        if(bld.kioskActivity != null) {
            KioskActivityLifecycleCallback kioskActivityLifecycleCallback = new KioskActivityLifecycleCallback(bld.kioskActivity);
            bld.application.registerActivityLifecycleCallbacks(kioskActivityLifecycleCallback);
        }

        try {
            // Flag 0 asks for basic package info, which includes the version name and code shown
            // on the kiosk screen.
            packageInfo = bld.application.getPackageManager().getPackageInfo(bld.application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Only replaced when extras were added. The same list object is then held by the lock task
        // callback, which appends the app's own package to it.
        if(bld.authorizeExtraPackageName.size() > 0){
            authorizeExtraPackageName = bld.authorizeExtraPackageName;
        }

        kioskDeviceListener = bld.deviceListener;
        // The device listener hears the device being plugged to and unplugged from power
        IntentFilter powerFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // A new receiver is registered each time initialize runs. It reads the static listener
        // when an event arrives, so a later initialize changes which listener is told.
        bld.application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any action other than power connected is taken as unplugged; the filter only
                // admits these two.
                if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) kioskDeviceListener.onDevicePlugged();
                else kioskDeviceListener.onDeviceUnplugged();
            }
        }, powerFilter);
        availableUpdateRetriever = bld.availableUpdateRetriever;
        apkFileDownloader = bld.apkFileDownloader;
    }

    public static KioskDeviceListener kioskDeviceListener() {
        return kioskDeviceListener;
    }

    public static Single<AvailableUpdate> availableUpdateRetriever() {
        return availableUpdateRetriever;
    }

    public static ApkFileDownloader getApkFileDownloader() {
        return apkFileDownloader;
    }

    public static PackageInfo packageInfo() {
        return packageInfo;
    }

    public static List<String> authorizeExtraPackageName() {
        return authorizeExtraPackageName;
    }

    /**
     * Defaults: lock task on, failures not allowed, no kiosk activity, no-op listener and
     * downloader, and no extra packages.
     */
    public static class Builder {

        private final Application application;

        private Class<? extends Activity> kioskActivity;
        private KioskDeviceListener deviceListener = KioskDeviceListener.NO_OP;
        private Single<AvailableUpdate> availableUpdateRetriever = Single.just(null);
        private ApkFileDownloader apkFileDownloader = ApkFileDownloader.NO_OP;
        private List<String> authorizeExtraPackageName = new ArrayList<>();
        private boolean lockTaskEnabled = true;
        private boolean allowsTaskModeFailures = false;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder withLockTaskMode(boolean lockTaskModeEnabled){
            lockTaskEnabled = lockTaskModeEnabled;
            return this;
        }

        public Builder withAllowsTaskModeFailures(boolean enabled){
            allowsTaskModeFailures = enabled;
            return this;
        }

        public Builder withDeviceListener(KioskDeviceListener listener) {
            deviceListener = listener;
            return this;
        }

        public Builder withAvailableUpdateRetriever(Single<AvailableUpdate> updateRetriever) {
            availableUpdateRetriever = updateRetriever;
            return this;
        }

        public Builder withFileDownloader(ApkFileDownloader fileDownloader) {
            apkFileDownloader = fileDownloader;
            return this;
        }

        public Builder withKioskActivity(Class<? extends Activity> activity) {
            kioskActivity = activity;
            return this;
        }


        /**
         * Adds an extra package name allowed in lock task mode.
         * The application's own package name is authorized by default.
         *
         * @param bundle the extra package name, should be the same as the expected applicationId
         * @return the current Builder instance for chaining
         */
        public Builder withAuthorizeBundle(String bundle){
            // Repeated calls with the same name add it only once.
            if(!authorizeExtraPackageName.contains(bundle)) authorizeExtraPackageName.add(bundle);
            return this;
        }

        /**
         * Copies this builder into the static state. Each call registers fresh callbacks and a
         * fresh receiver.
         */
        public void initialize() {
            initializeWith(this);
        }
    }
}
