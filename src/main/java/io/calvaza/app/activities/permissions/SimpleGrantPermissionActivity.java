/*
 * Asks for the permissions listed in its launch intent, starts a given service when all of them
 * are granted, then opens an optional next activity and closes. Builder writes the permissions,
 * result service and next activity into one intent, and onCreate reads them back. onCreate drops
 * permissions already held and either requests the rest or moves straight on.
 * onRequestPermissionsResult decides whether to start the service and then always moves on,
 * whatever the user chose.
 */
package io.calvaza.app.activities.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.ObjectUtils;
import io.calvaza.android.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleGrantPermissionActivity extends AppCompatActivity {

    private static final int REQUEST_CODE = 88;
    /**
     * Extra keys shared by Builder and onCreate, so a key changed on one side must also change on
     * the other.
     */
    private static final String EXTRA_PERMISSIONS = "io.calvaza.app.extras.PERMISSIONS";
    private static final String EXTRA_RESULT_SERVICE = "io.calvaza.app.extras.RESULT_SERVICE";
    private static final String EXTRA_NEXT_ACTIVITY = "io.calvaza.app.extras.NEXT_ACTIVITY";

    /**
     * Service intent to start after a full grant; null when the launch intent lacks it.
     */
    private Intent resultService;
    /**
     * Optional; when null, goToNextScreen only finishes this activity.
     */
    private Intent nextActivity;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultService = getIntent().getParcelableExtra(EXTRA_RESULT_SERVICE);
        nextActivity = getIntent().getParcelableExtra(EXTRA_NEXT_ACTIVITY);

        // Without both a permission list and a result service, nothing is requested and the
        // activity moves on at once.
        if (ObjectUtils.areNotNull(getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS), resultService)) {
            final ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
            List<String> permissionsToRequest = new ArrayList<>();
            for (String permission : permissions) {
                // For example, with [A, B] and A already held, only B is requested.
                if (PermissionUtils.hasNotPermission(this, permission)) {
                    permissionsToRequest.add(permission);
                }
            }
            // When every permission is already held, the activity moves on without starting the
            // result service; only a request that ends fully granted starts it.
            if (ListUtils.isEmpty(permissionsToRequest)) {
                goToNextScreen();
            } else {
                ActivityCompat.requestPermissions(SimpleGrantPermissionActivity.this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), REQUEST_CODE);
            }
        } else {
            goToNextScreen();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // The result service only runs when every requested permission was granted
            boolean allGranted = grantResults.length > 0;
            // The flag starts false for an empty result array, which Android returns for a
            // cancelled request, so a cancelled request starts nothing.
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                startService(resultService);
            }
        } else {
            // Other request codes go to the superclass, but the code below still moves on to the
            // next screen.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        goToNextScreen();
    }

    private void goToNextScreen() {
        if (nextActivity != null) {
            startActivity(nextActivity);
        }
        finish();
    }

    /**
     * Fluent builder in which each with-call writes one extra into the same intent and returns
     * this; build hands back that intent itself, so later calls still change it.
     */
    public static class Builder {
        private final Intent intent;

        public Builder(final Context context) {
            intent = new Intent(context, SimpleGrantPermissionActivity.class);
        }

        @NonNull
        public static Builder simpleGrantPermissionActivity(final Context context) {
            return new Builder(context);
        }

        @NonNull
        public Builder withPermissions(final String... permissions) {
            final ArrayList<String> permissionsList = new ArrayList<>();
            // Copies the varargs into an ArrayList because putStringArrayListExtra requires that
            // type.
            permissionsList.addAll(Arrays.asList(permissions));
            intent.putStringArrayListExtra(EXTRA_PERMISSIONS, permissionsList);
            return this;
        }

        @NonNull
        public Builder withResultService(final Intent resultServiceIntent) {
            intent.putExtra(EXTRA_RESULT_SERVICE, resultServiceIntent);
            return this;
        }

        @NonNull
        public Builder withNextActivity(final Intent nextActivityIntent) {
            intent.putExtra(EXTRA_NEXT_ACTIVITY, nextActivityIntent);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
