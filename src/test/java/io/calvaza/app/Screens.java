package io.calvaza.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import io.calvaza.app.activities.SplashActivity;

import org.robolectric.RuntimeEnvironment;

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
}
