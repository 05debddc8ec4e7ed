/*
 * Keeps the app from going further until write access to external storage is granted. On every
 * start it sets the layout and checks the permission. If the permission is held, it opens the
 * splash screen and closes. If not, it either shows the rationale view or asks the system right
 * away. The system's answer arrives in onRequestPermissionsResult, which launches the splash
 * screen, shows the rationale again, or switches to the settings button when no rationale is due.
 */
package io.calvaza.app.activities.permissions;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import io.calvaza.android.utils.PermissionUtils;
import io.calvaza.app.R;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.activities.callbacks.ResettingJsEngineLifecycleCallback;

@ResettingJsEngineLifecycleCallback.WithoutJsEngine
public class RequestingPermissionActivity extends AppCompatActivity {

    /**
     * Lets onRequestPermissionsResult recognise the answer to this activity's own request; other
     * codes are ignored.
     */
    private static final int PERMISSION_REQUEST = 188;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onExitClick(final View view) {
        finish();
    }

    public void onRequestPermissionClick(final View view) {
        requestPermission();
    }

    public void onPermissionSettingsClick(final View view) {
        // Opens the system details page for this app's own package, where the user can grant the
        // permission by hand.
        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the layout is set in onStart rather than onCreate, the screen is reset and the
        // permission rechecked each time it becomes visible again, for example on return from the
        // settings page.
        setContentView(R.layout.activity_requesting_permission);
        if (hasNotPermission()) {
            // A true rationale shows the grant button and waits for the user; otherwise the system
            // is asked straight away.
            if (shouldShowRationale()) {
                displayRationale();
            } else {
                requestPermission();
            }
        } else {
            launchSplashScreen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST: {
                // An empty result array, which Android returns for an interrupted request, counts
                // as a denial; only index 0 is checked because only one permission is asked for.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchSplashScreen();
                } else {
                    // After a denial, a false rationale means the system will no longer show its
                    // dialog, so only the settings button is offered.
                    if (!shouldShowRationale()) {
                        displayPermissionDenied();
                        return;
                    }
                    displayRationale();
                }
                return;
            }
        }
    }

    private void launchSplashScreen() {
        startActivity(new Intent(this, SplashActivity.class));
        // Finishing removes this screen from the back stack, so going back from the splash screen
        // does not return here.
        finish();
    }

    private void displayPermissionDenied() {
        // Each display method makes the root view visible and shows exactly one of the grant and
        // settings buttons.
        findViewById(R.id.root_view).setVisibility(View.VISIBLE);
        findViewById(R.id.permission_grant).setVisibility(View.GONE);
        findViewById(R.id.permission_settings).setVisibility(View.VISIBLE);
    }

    private void displayRationale() {
        findViewById(R.id.root_view).setVisibility(View.VISIBLE);
        findViewById(R.id.permission_grant).setVisibility(View.VISIBLE);
        findViewById(R.id.permission_settings).setVisibility(View.GONE);
    }

    private boolean hasNotPermission() {
        return PermissionUtils.hasNotPermission(this, WRITE_EXTERNAL_STORAGE);
    }

    private boolean shouldShowRationale() {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
    }
}
