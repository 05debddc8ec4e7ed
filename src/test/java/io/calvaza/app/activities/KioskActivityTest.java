/*
 * Checks the kiosk screen's update offer against a local update server that reports a chosen
 * version code with version name 3.0.1. A newer code makes the screen show a download button.
 * Clicking it downloads the APK to external files and starts an install screen through a content
 * URI. A code that is not newer ends with the progress gone and no button.
 */
package io.calvaza.app.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import io.calvaza.servers.KioskUpdateServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KioskActivityTest {

    private KioskUpdateServer server;

    @After
    public void stopServer() {
        // The server takes a fixed port, so each test stops it for the next.
        server.stop();
    }

    /** Starts the update stand-in on the port kiosk_update_url names and opens the kiosk screen. */
    private KioskActivity kioskWithServerVersion(long versionCode) throws Exception {
        server = new KioskUpdateServer(KioskUpdateServer.PORT, versionCode, "3.0.1");
        return Robolectric.buildActivity(KioskActivity.class).setup().get();
    }

    /**
     * Sleeps real time so the background check and download can run; unlike Screens.idleUntil it
     * does not assert, leaving a timeout to the checks that follow.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void offersANewerUpdateAndDownloadsItsApk() throws Exception {
        KioskActivity activity = kioskWithServerVersion(2025111218L);
        Button button = activity.findViewById(android.R.id.button1);
        idleUntil(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("Download update 3.0.1 (2025111218)", button.getText().toString());

        button.performClick();
        Intent install;
        do { // the app sends a screen started without the rules engine to the splash first
            idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            install = shadowOf(activity).getNextStartedActivity();
        } while (install.getData() == null);
        assertEquals("content://io.calvaza.app.fileprovider/updates/calvaza-3.0.1.apk", install.getData().toString());
        assertTrue(new File(activity.getExternalFilesDir(null), "calvaza-3.0.1.apk").length() > 0);
    }

    @Test
    public void offersNoUpdateWhenTheServerVersionIsNotNewer() throws Exception {
        // One below the first test's code, which the kiosk treats as not newer.
        KioskActivity activity = kioskWithServerVersion(2025111217L);
        View progress = activity.findViewById(android.R.id.progress);
        idleUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(android.R.id.button1).getVisibility());
    }
}
