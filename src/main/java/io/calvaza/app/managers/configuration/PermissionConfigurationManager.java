/*
 * Treats a group of runtime permissions, named by a caller-supplied key, as one configuration
 * item. It counts as enabled only when every permission in the array is granted. Enabling it asks
 * the system for all of them at once under the given request code. The user's answer arrives
 * through the activity's permission callback, not through this class.
 */
package io.calvaza.app.managers.configuration;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.calvaza.app.mvp.managers.ConfigurationManager;

public class PermissionConfigurationManager implements ConfigurationManager {

    private final Activity activity;
    private final String[] permission;
    private final String key;
    /**
     * Passed unchanged to requestPermissions so the activity can match the reply to this request.
     */
    private int requestCode;

    public PermissionConfigurationManager(@NonNull Activity activity,
                                          @NonNull String key,
                                          @NonNull String[] permission,
                                          int requestCode) {
        this.activity = activity;
        this.key = key;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public String key() {
        return key;
    }

    @Override
    public boolean isEnabled() {
        return hasAllPermissions(activity, permission);
    }

    @Override
    public void enable() {
        ActivityCompat.requestPermissions(activity, permission, requestCode);
    }

    private boolean hasAllPermissions(Activity activity, String[] permission) {
        // A null or empty array counts as already granted, so isEnabled returns true and there is
        // nothing to request.
        if ((permission == null) || (permission.length == 0))
            return true;
        for (String permissionName : permission) {
            // 0 is PackageManager.PERMISSION_GRANTED; the first permission that is not granted
            // ends the check with false.
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), permissionName) != 0)
                return false;
        }
        return true;
    }
}
