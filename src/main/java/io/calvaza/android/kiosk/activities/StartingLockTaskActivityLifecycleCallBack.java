/*
 * Puts the app into lock task mode as its activities start, when the app is device owner with an
 * active admin receiver. onActivityStarted decides what happens: StoppingLockTask activities and
 * the kiosk activity stop lock task. Any other activity sets a pending lock, applied at once if
 * the process is foreground, or else on a later resume. Any activity stopping cancels a pending
 * lock. shouldLockTask is the state shared across callbacks, and the package list passed in is
 * changed in place.
 */
package io.calvaza.android.kiosk.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import io.calvaza.android.kiosk.managers.LockTaskManager;
import io.calvaza.android.kiosk.receivers.KioskAdminReceiver;
import io.calvaza.android.kiosk.throwables.IllegalDeviceStateException;

import java.util.List;

public class StartingLockTaskActivityLifecycleCallBack implements Application.ActivityLifecycleCallbacks {
    private final LockTaskManager lockTaskManager;
    private final String packageName;
    private final Class<? extends Activity> kioskActivity;
    private final boolean throwsExceptionOnFailure;
    private final List<String> authorizePackageName;

    /**
     * True from a passing device owner check until the lock starts or an activity stops.
     */
    private boolean shouldLockTask;

    public StartingLockTaskActivityLifecycleCallBack(LockTaskManager lockTaskManager, String packageName, Class<? extends Activity> kioskActivity, boolean throwsExceptionOnFailure, List<String> authorizePackageName) {
        this.lockTaskManager = lockTaskManager;
        this.packageName = packageName;
        this.kioskActivity = kioskActivity;
        this.throwsExceptionOnFailure = throwsExceptionOnFailure;
        this.authorizePackageName = authorizePackageName;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof StoppingLockTask || (kioskActivity != null && kioskActivity.isInstance(activity))) {
            // A lock still pending from an earlier activity is not applied when this one resumes.
            shouldLockTask = false;
            lockTaskManager.stop(activity);
            return;
        }

        // An activity launched with CLEAR_TASK, such as the kiosk icon's relaunch, makes the
        // manager clear before any new lock.
        boolean isClearingTask = (activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        if (isClearingTask) {
            lockTaskManager.clear();
        }
        ComponentName deviceAdmin = new ComponentName(activity, KioskAdminReceiver.class);
        DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);

        // Both checks are required: setting lock task packages needs this app to be the device
        // owner through an active admin receiver.
        if (mDevicePolicyManager.isAdminActive(deviceAdmin) && mDevicePolicyManager.isDeviceOwnerApp(packageName)) {
            shouldLockTask = true;
            // This adds to the list passed in, which CalvazaKiosk may expose as well. Duplicates are
            // skipped.
            if (!authorizePackageName.contains(packageName)) {
                authorizePackageName.add(packageName);
            }
            // Disables the keyguard for this admin while kiosk mode is set up.
            mDevicePolicyManager.setKeyguardDisabled(deviceAdmin, true);

            // Locks now if the app is in foreground, otherwise again on resume unless the activity
            // gets stopped first
            lockTaskIfForeground(activity);
        } else {
            // These logs give the commands for making this app the device owner.
            Log.w("CalvazaKiosk", "Execute this to put this device as owner: 'adb shell dpm set-device-owner " + packageName + "/" + KioskAdminReceiver.class.getCanonicalName() + "'");
            Log.w("CalvazaKiosk", "To enable/disable system toast on screen pinning: 'adb shell appops set android TOAST_WINDOW deny/allow'");

            // This is the inverse of the builder's allowsTaskModeFailures, so by default a device
            // that is not set up throws here.
            if (throwsExceptionOnFailure) {
                throw new IllegalDeviceStateException();
            }
        }
    }

    private void lockTaskIfForeground(Activity activity) {
        // Lock-task packages are set and locking starts only once the process counts as
        // foreground.
        if (shouldLockTask && isAppInForeground(activity)) {
            ComponentName deviceAdmin = new ComponentName(activity, KioskAdminReceiver.class);
            DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // Holds the app's own package, added in onActivityStarted, plus any extra authorized
            // packages.
            String[] packages = authorizePackageName.toArray(new String[authorizePackageName.size()]);
            mDevicePolicyManager.setLockTaskPackages(deviceAdmin, packages);

            lockTaskManager.start(activity);

            // Cleared so later resumes do not lock again until another start sets it.
            shouldLockTask = false;
        }
    }

    private boolean isAppInForeground(Activity activity) {
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        // Fills in how the system currently ranks this process.
        ActivityManager.getMyMemoryState(myProcess);

        // A visible process counts too, for example one partly covered by another window.
        if (myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
            return true;
        }

        KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // Otherwise it only counts as foreground while the keyguard restricts input
        return km != null && km.inKeyguardRestrictedInputMode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Applies a lock left pending because the app was not yet foreground when the activity
        // started.
        lockTaskIfForeground(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stopped activity has to pass through onActivityStarted again, which re-runs the device
        // owner check before any lock.
        shouldLockTask = false;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
