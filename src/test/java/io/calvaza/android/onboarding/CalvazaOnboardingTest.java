/*
 * Drives CalvazaOnboarding with three scenes: two share the displayOnce key tour-start, and one
 * has no key. The test then walks the OnboardingActivity that this starts through them. It checks
 * that only the first keyed scene and the plain one appear, that one preference is written for the
 * key, and that a second start with an already-seen key opens no onboarding screen.
 */
package io.calvaza.android.onboarding;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import io.calvaza.android.onboarding.activities.OnboardingActivity;
import io.calvaza.android.onboarding.models.OnboardingSceneData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalvazaOnboardingTest {

    private Activity host;
    private TextView target;

    /**
     * Builds a scene on target, which must already be set when this is called. A null key gives a
     * scene without displayOnce.
     */
    private OnboardingSceneData scene(String key, String text) {
        OnboardingSceneData.Builder builder = OnboardingSceneData.Builder.onboardingSceneData().withView(target).withText(text);
        return (key == null ? builder : builder.displayOnce(key)).build();
    }

    /**
     * Runs the main-looper tasks that fall due within 2 s of simulated time, so delayed posts run
     * too.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void keyedSceneIsShownOnce() {
        Application application = RuntimeEnvironment.getApplication();
        CalvazaOnboarding.prepareFor(application).initialize();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        target = new TextView(host);
        host.setContentView(target);
        idle();

        CalvazaOnboarding.onboardingFrom(host).withScene(scene("tour-start", "Start here"))
                .withScene(scene("tour-start", "Start here again")).withScene(scene(null, "Plain")).start();
        idle();
        // start() is recorded as a started intent rather than run, so the test builds the
        // onboarding activity from that intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
        TextView text = onboarding.findViewById(R.id.text);

        // The first scene is read only after the enter animation is reported complete.
        onboarding.onEnterAnimationComplete();
        idle();
        assertEquals("Start here", text.getText().toString());
        // Dismissing the first scene skips the second tour-start scene and moves straight to
        // Plain.
        onboarding.onDismiss();
        idle();
        assertEquals("Plain", text.getText().toString());
        assertFalse(onboarding.isFinishing());
        onboarding.onDismiss();
        // Dismissing the last scene finishes the activity.
        assertTrue(onboarding.isFinishing());
        // Only the keyed scene leaves a preference, named system-onboarding-scene- followed by its
        // key.
        assertEquals(Set.of("system-onboarding-scene-tour-start"),
                PreferenceManager.getDefaultSharedPreferences(application).getAll().keySet().stream()
                        .filter(key -> key.startsWith("system-onboarding-scene-")).collect(Collectors.toSet()));

        CalvazaOnboarding.onboardingFrom(host).withScene(scene("tour-start", "Start here")).start();
        idle();
        // Drains every recorded start; none may be the onboarding screen, because its only scene
        // has already been seen.
        for (Intent next; (next = shadowOf(host).getNextStartedActivity()) != null; ) {
            assertNotEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
