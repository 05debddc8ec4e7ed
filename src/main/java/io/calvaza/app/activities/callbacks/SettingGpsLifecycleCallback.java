/*
 * On creation of every activity outside a small set of setup and permission screens, either asks
 * for missing location and Bluetooth permissions or, when all are held, starts the GPS service
 * directly. Permission requests go through SimpleGrantPermissionActivity with the same GPS service
 * intent attached as its result service. The check repeats on each qualifying creation, so a
 * denied permission is asked for again on the next new screen.
 */
package io.calvaza.app.activities.callbacks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.app.activities.ChooseLanguageActivity;
import io.calvaza.app.activities.GpsCheckListActivity;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.activities.permissions.RequestingPermissionActivity;
import io.calvaza.app.activities.permissions.SimpleGrantPermissionActivity;
import io.calvaza.app.system.gps.GpsSessionRepository;

public class SettingGpsLifecycleCallback extends NoOpActivityLifecycleCallback {

    private final GpsSessionRepository gpsSessionRepository;
    private final Intent gpsServiceIntent;

    public SettingGpsLifecycleCallback(@NonNull GpsSessionRepository gpsSessionRepository, @NonNull Intent gpsServiceIntent) {
        this.gpsSessionRepository = gpsSessionRepository;
        this.gpsServiceIntent = gpsServiceIntent;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (applyTo(activity)) {
            // Below Android 12 (S), fine location is checked, and fine and coarse location are requested.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
                    PermissionUtils.hasNotPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                activity.startActivity(SimpleGrantPermissionActivity.Builder.simpleGrantPermissionActivity(activity)
                        .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .withResultService(gpsServiceIntent)
                        .build());
            } else if (
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                            (PermissionUtils.hasNotPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            PermissionUtils.hasNotPermission(activity, Manifest.permission.BLUETOOTH_SCAN) ||
                            PermissionUtils.hasNotPermission(activity, Manifest.permission.BLUETOOTH_CONNECT))) {
                activity.startActivity(SimpleGrantPermissionActivity.Builder.simpleGrantPermissionActivity(activity)
                        .withPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .withResultService(gpsServiceIntent)
                        .build());
            } else {
                // Reached only when every permission checked for this Android version is held.
                activity.startService(gpsServiceIntent);
            }
        }
    }

    private boolean applyTo(@NonNull Activity activity) {
        // The excluded screens include the permission screens themselves; without excluding
        // SimpleGrantPermissionActivity, its own creation would start yet another permission
        // request.
        return !(activity instanceof SimpleGrantPermissionActivity) &&
                !(activity instanceof SplashActivity) &&
                !(activity instanceof GpsCheckListActivity) &&
                !(activity instanceof ChooseLanguageActivity) &&
                !(activity instanceof RequestingPermissionActivity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

}
