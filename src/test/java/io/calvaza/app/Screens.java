package io.calvaza.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.injectors.tourdata.TourRepositoryInjector;

import org.apache.commons.io.FileUtils;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Follows the app from screen to screen in tests.
 */
public class Screens {

    /**
     * Runs the main looper, and lets the app's background threads (database, downloads, the rules engine) work, until
     * the condition holds: six seconds at most.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The next screen the app starts, past the splash it sends screens to while the rules engine is down. */
    public static Intent nextIntent(Class<? extends Activity> type) throws InterruptedException {
        Intent intent;
        do {
            idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent.getComponent().getClassName().equals(SplashActivity.class.getName()));
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next screen of that type the app starts, other screens skipped. */
    public static Intent nextStarted(Class<? extends Activity> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The bundled manifest, settings, asset list and computed tour database in place, as after a first start. */
    public static void installBundledData() throws IOException {
        copy("manifest.json", CalvazaManifest.getManifestFileProvider().get());
        copy("settings.json", CalvazaManifest.getSettingsFileProvider().get());
        copy("assets.json", CalvazaManifest.getAssetDefinitionProvider().get());
        copy("toursql.sqlite", TourRepositoryInjector.computedToursqlProvider().get());
    }

    private static void copy(String bundledName, File file) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        try (InputStream bundled = app.getAssets().open("calvaza-ui/" + bundledName)) {
            FileUtils.copyInputStreamToFile(bundled, file);
        }
    }
}
