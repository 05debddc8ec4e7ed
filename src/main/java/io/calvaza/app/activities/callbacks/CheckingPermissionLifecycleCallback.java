package io.calvaza.app.activities.callbacks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.activities.permissions.RequestingPermissionActivity;

/**
 * Without the storage permission the splash screen gives way to the screen that asks for it,
 * which starts the splash again once it is granted.
 */
public class CheckingPermissionLifecycleCallback extends NoOpActivityLifecycleCallback {

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (activity instanceof SplashActivity
                && PermissionUtils.hasNotPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            activity.startActivity(new Intent(activity, RequestingPermissionActivity.class));
            activity.finish();
        }
    }
}
