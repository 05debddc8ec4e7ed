/*
 * Tests the rules engine built by RulesEngineInjector. Before each test, startWithAScreen loads
 * and starts it, grants location and Bluetooth permissions and sets up a blank activity. Each test
 * sends app or tour events and reads the activity the app starts. nextScreen and idleUntil
 * alternate a trivial script run on the engine with main-looper idling until a start is recorded;
 * they are static and package-visible, as startWithAScreen is, so that other tests in the package
 * can reuse them.
 */
package io.calvaza.android.rulesengine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.app.activities.BrowserActivity;
import io.calvaza.app.activities.ChooseLanguageActivity;
import io.calvaza.app.activities.GlossaryActivity;
import io.calvaza.app.activities.HomeActivity;
import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.activities.SearchByRefActivity;
import io.calvaza.app.activities.TourDetailActivity;
import io.calvaza.app.activities.TourListActivity;
import io.calvaza.app.activities.continuum.CollectionListActivity;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.liquidplayer.javascript.JSException;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules engine as the app builds it (RulesEngineInjector), loaded and started as SplashActivity does, with the
 * app's screen broadcasts turned into activity starts from a resumed screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CalvazaEngineTest {

    /**
     * Prefix of the extra keys on screen intents; a full key is this prefix plus a name such as
     * TOUR_ID or POI_ID.
     */
    private static final String EXTRA = "io.calvaza.android.rulesengine.intent.extra.";

    private final Application app = RuntimeEnvironment.getApplication();
    private final RulesEngine engine = RulesEngineInjector.rulesEngine();

    @Before
    public void setUp() {
        startWithAScreen();
    }

    /** The engine loaded and started as SplashActivity does, and a screen resumed to start the next ones from. */
    static void startWithAScreen() {
        RulesEngineInjector.rulesEngine().load();
        RulesEngineInjector.rulesEngine().start();
        // past the GPS permission check every ordinary screen makes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void loadedAndStartedScenarioIsAlive() {
        assertTrue(RulesEngineInjector.jsContextBridge().isAlive());
    }

    @Test
    public void appReadyOpensTheLanguageScreenUntilALanguageIsChosenThenHome() throws Exception {
        engine.send(AppEventFactory.appReadyEvent(LocaleRepositoryInjector.localeRepository().getSelectedLocale(), true));
        assertEquals(ChooseLanguageActivity.class.getName(), nextScreen().getComponent().getClassName());

        // Selecting a locale changes what getSelectedLocale passes in the second app-ready event.
        LocaleRepositoryInjector.localeRepository().selectLocale("en_GB");
        engine.send(AppEventFactory.appReadyEvent(LocaleRepositoryInjector.localeRepository().getSelectedLocale(), true));
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void selectingATourOpensItsDetail() throws Exception {
        engine.send(TourEventFactory.selectTourEvent("tour-2"));
        Intent detail = nextScreen();
        assertEquals(TourDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The selected tour's id travels as the TOUR_ID extra.
        assertEquals("tour-2", detail.getStringExtra(EXTRA + "TOUR_ID"));
    }

    /** Each home and menu link of the settings, and the glossary spans' link, opens its screen. */
    @Test
    public void theSettingsLinksOpenTheirScreens() throws Exception {
        Map<String, Class<?>> screens = Map.of("home", HomeActivity.class, "tours", TourListActivity.class,
                "explore", PoiMapActivity.class, "searchByReference", SearchByRefActivity.class,
                "collections", CollectionListActivity.class, "glossary", GlossaryActivity.class,
                "language", ChooseLanguageActivity.class, "browser", BrowserActivity.class);
        TreeSet<String> links = new TreeSet<>();
        try (InputStream settings = app.getAssets().open("calvaza-ui/settings.json")) {
            Matcher link = Pattern.compile("calvaza://local/(\\w+)").matcher(IOUtils.toString(settings, StandardCharsets.UTF_8));
            while (link.find()) {
                links.add(link.group(1));
            }
        }
        assertEquals(screens.keySet(), links);
        for (String link : links) {
            engine.send(AppEventFactory.selectLinkEvent("calvaza://local/" + link));
            // The link name is the message, and nextScreen consumes each intent, so every pass
            // reads only the start its own event caused.
            assertEquals(link, screens.get(link).getName(), nextScreen().getComponent().getClassName());
        }
        // The detail link's id query parameter is expected to arrive as the POI_ID extra.
        engine.send(AppEventFactory.selectLinkEvent("calvaza://local/glossary:details/?id=term-1"));
        Intent definition = nextScreen();
        assertEquals(GlossaryActivity.class.getName(), definition.getComponent().getClassName());
        assertEquals("term-1", definition.getStringExtra(EXTRA + "POI_ID"));
    }

    @Test
    public void aScriptErrorReachesTheExceptionHandlerAndTheScenarioGoesOn() throws Exception {
        // A call to an undefined JS function raises a JSException, which has to be logged under
        // the tag CalvazaEngine and does not propagate out here.
        engine.executeString("NOT_A_FUNCTION()");
        assertTrue(ShadowLog.getLogsForTag("CalvazaEngine").stream().anyMatch(log -> log.throwable instanceof JSException));

        // The engine still handles events after the script error.
        engine.send(TourEventFactory.selectTourEvent("tour-2"));
        assertEquals(TourDetailActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** The next screen the app starts, once the JS thread and then the main thread have handled the event. */
    static Intent nextScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the intent in place so the polling does not consume it; get then removes it,
        // so each call returns the next start.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of about 10 ms, roughly 1 s. If the condition never holds, the loop
        // simply ends and the caller's check fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            // A trivial script makes a round trip through the engine, which lets queued JS work
            // run before the main looper is idled.
            RulesEngineInjector.rulesEngine().executeBool("true");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
