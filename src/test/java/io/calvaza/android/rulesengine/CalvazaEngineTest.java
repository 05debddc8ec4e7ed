package io.calvaza.android.rulesengine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import io.calvaza.android.common.Timer;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.database.Database;
import io.calvaza.android.database.SqlDatabaseExecutor;
import io.calvaza.android.rulesengine.android.converters.CursorToJsNotificationConverter;
import io.calvaza.android.rulesengine.android.converters.JsNotificationToContentValuesConverter;
import io.calvaza.android.rulesengine.android.converters.JsonToMediaBundleConverter;
import io.calvaza.android.rulesengine.android.device.AndroidVibrator;
import io.calvaza.android.rulesengine.android.factory.DefaultNotificationIntentFactory;
import io.calvaza.android.rulesengine.android.factory.DefaultScreenIntentFactory;
import io.calvaza.android.rulesengine.android.managers.DefaultBroadcastManager;
import io.calvaza.android.rulesengine.android.providers.DefaultSoundPlayerProvider;
import io.calvaza.android.rulesengine.android.repository.AndroidJsContextRepository;
import io.calvaza.android.rulesengine.android.repository.DbNotificationRepository;
import io.calvaza.android.rulesengine.android.timers.HandlerTimer;
import io.calvaza.android.rulesengine.engine.CalvazaEngineListener;
import io.calvaza.android.rulesengine.engine.constants.EventName;
import io.calvaza.android.rulesengine.engine.converter.EventToJavascriptConverter;
import io.calvaza.android.rulesengine.engine.converter.JsonToNotificationParamsConverter;
import io.calvaza.android.rulesengine.engine.converter.JsonToStringMapConverter;
import io.calvaza.android.rulesengine.engine.converter.PoiToJsonConverter;
import io.calvaza.android.rulesengine.engine.converter.ScreenNameToIntentConverter;
import io.calvaza.android.rulesengine.engine.converter.TourToJsonConverter;
import io.calvaza.android.rulesengine.engine.database.NotificationTable;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.CompositeIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.DefaultIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.MediaIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.decorators.NotificationIntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.android.rulesengine.engine.jscore.JsCoreContextBridge;
import io.calvaza.android.rulesengine.engine.jscore.JsCoreEngine;
import io.calvaza.android.rulesengine.engine.jscore.JsCoreTourConfiguration;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionManager;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.CompositeCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingScreenCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingTourActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoadingToursetActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.LoggingCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.NotifyingActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.PlayingSoundActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.StartingGpsActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.ThrottlingCalvazaActionHandler;
import io.calvaza.android.rulesengine.engine.managers.actions.handlers.VibratingActionHandler;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.rulesengine.engine.model.Area;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;
import io.calvaza.android.rulesengine.engine.model.Poi;
import io.calvaza.android.rulesengine.engine.predicates.DisplayNotificationPredicate;
import io.calvaza.android.rulesengine.engine.repository.NotificationRepository;
import io.reactivex.rxjava3.core.Observable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.liquidplayer.javascript.JSException;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The engine wired as the app's jsrules injectors wire it, running the shipped scenario files.
 */
@RunWith(RobolectricTestRunner.class)
public class CalvazaEngineTest {

    private static final String ACTION = "io.calvaza.android.rulesengine.intent.action.";
    private static final String EXTRA = "io.calvaza.android.rulesengine.intent.extra.";

    private final Application application = RuntimeEnvironment.getApplication();
    private JsEngine jsEngine;
    private RulesEngine engine;
    private NotificationRepository notificationRepository;

    @Before
    public void setUp() {
        SharedPreferences preferences = application.getSharedPreferences("js", Context.MODE_PRIVATE);
        JsContextRepository jsContextRepository = new AndroidJsContextRepository(preferences, preferences.edit());
        jsEngine = new JsCoreEngine(Executors.newSingleThreadExecutor(), this::rawText);
        notificationRepository = new DbNotificationRepository(
                new SqlDatabaseExecutor(Executors.newSingleThreadExecutor(), Database.writableDatabase()),
                new JsNotificationToContentValuesConverter(),
                CursorToListConverter.cursorToListConverter(new CursorToJsNotificationConverter(new JsonToNotificationParamsConverter())));
        DefaultBroadcastManager broadcastManager = new DefaultBroadcastManager(application);
        IntentDecorator intentDecorator = CompositeIntentDecorator.compositeIntentDecorator(new DefaultIntentDecorator(),
                new MediaIntentDecorator(new JsonToMediaBundleConverter()), new NotificationIntentDecorator());
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Timer timer = new HandlerTimer(mainHandler);
        Poi poi = Poi.Builder.poi().withPid("poi-1").withTitle("Fountain")
                .withAreas(List.of(Area.Builder.area().withLatitude(48.8606).withLongitude(2.3376).withRadius(30).build())).build();
        engine = new CalvazaEngine(jsEngine, CalvazaEngineListener.NO_OP, new CalvazaActionManager(
                CompositeCalvazaActionHandler.compositeCalvazaActionHandler(
                        new LoggingCalvazaActionHandler(),
                        new LoadingScreenCalvazaActionHandler(broadcastManager, new ScreenNameToIntentConverter(
                                new DefaultScreenIntentFactory(), jsContextRepository, intentDecorator), intentDecorator, jsContextRepository),
                        new LoadingTourActionHandler(jsEngine, tourId -> List.of(poi), new PoiToJsonConverter(), jsContextRepository),
                        new LoadingToursetActionHandler(jsEngine, Observable.just(Collections.emptyList()), new TourToJsonConverter()),
                        new NotifyingActionHandler(notificationRepository,
                                new DisplayNotificationPredicate(new JsCoreTourConfiguration(jsEngine), jsContextRepository),
                                new JsonToNotificationParamsConverter(), jsContextRepository, System::currentTimeMillis,
                                new DefaultNotificationIntentFactory(), intentDecorator, broadcastManager),
                        new ThrottlingCalvazaActionHandler(new VibratingActionHandler(new AndroidVibrator(application)),
                                System::currentTimeMillis, timer, 1000),
                        new PlayingSoundActionHandler(new DefaultSoundPlayerProvider(application)),
                        new StartingGpsActionHandler(jsContextRepository)),
                new JsonToStringMapConverter(), mainHandler::post),
                timer, new EventToJavascriptConverter(), "wzconstants", "wzfunc", "wzbridge", "wzcontext", "wzevent", "scenario");
        engine.load();
        engine.start();
    }

    @Test
    public void startedScenarioIsAliveUnlikeAnEmptyContext() {
        assertTrue(new JsCoreContextBridge(jsEngine).isAlive());
        assertFalse(new JsCoreContextBridge(new JsCoreEngine(Executors.newSingleThreadExecutor(), this::rawText)).isAlive());
    }

    @Test
    public void appReadyOpensTheLanguageScreenUntilALanguageIsChosenThenHome() {
        engine.send(AppEventFactory.appReadyEvent(null, true));
        settle();
        assertEquals(ACTION + "LAUNCH_CHOOSE_LANGUAGE", lastBroadcast().getAction());

        engine.send(AppEventFactory.appReadyEvent("fr", true));
        settle();
        assertEquals(ACTION + "LAUNCH_TILESET", lastBroadcast().getAction());
        assertEquals("home", lastBroadcast().getStringExtra(EXTRA + "EXTRA_NAME"));
    }

    @Test
    public void selectingATourOpensItsDetail() {
        engine.send(TourEventFactory.selectTourEvent("tour-7"));
        settle();
        assertEquals(ACTION + "LAUNCH_TOUR_DETAIL", lastBroadcast().getAction());
        assertEquals("tour-7", lastBroadcast().getStringExtra(EXTRA + "TOUR_ID"));
    }

    @Test
    public void reachingAPoiOfTheStartedTourStoresAndShowsOneNotification() {
        engine.send(TourEventFactory.startTourEvent("tour-7"));
        settle();
        assertEquals(ACTION + "LAUNCH_POI_MAP", lastBroadcast().getAction());

        Event nearThePoi = new Event(EventName.EVENT_GPS_LOCATION_CHANGED,
                Map.of("latitude", "48.8607", "longitude", "2.3377", "floor", "0", "accuracy", "5.0"));
        engine.send(nearThePoi);
        settle();
        engine.send(nearThePoi);
        settle();

        List<JsNotification> stored = notificationRepository.getAllNotifications();
        assertEquals(1, stored.size());
        assertEquals("tour-7", stored.get(0).getTourId());
        assertEquals("poi-1", stored.get(0).getParams().getPoiId());
        // The app's receiver of this broadcast then opens the full-screen notification
        Intent shown = shadowOf(application).getBroadcastIntents().stream()
                .filter(intent -> (ACTION + "SHOW_NOTIFICATION_DEFAULT").equals(intent.getAction())).findFirst().orElseThrow();
        assertEquals(stored.get(0).getId(), shown.getLongExtra(EXTRA + "EXTRA_NOTIFICATION_ID", -1));
        assertEquals("poi-1", ((NotificationParams) shown.getParcelableExtra(EXTRA + "EXTRA_NOTIFICATION_PARAMS")).getPoiId());
    }

    @Test
    public void aScriptErrorReachesTheExceptionHandlerAndTheScenarioGoesOn() {
        engine.executeString("NOT_A_FUNCTION()");

        assertTrue(ShadowLog.getLogsForTag("CalvazaEngine").stream().anyMatch(log -> log.throwable instanceof JSException));
        engine.send(TourEventFactory.selectTourEvent("tour-7"));
        settle();
        assertEquals(ACTION + "LAUNCH_TOUR_DETAIL", lastBroadcast().getAction());
    }

    /**
     * Waits for the JavaScript thread, then runs what it handed to the main thread, until both are idle.
     */
    private void settle() {
        for (int round = 0; round < 4; round++) {
            engine.executeBool("true");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Intent lastBroadcast() {
        List<Intent> intents = shadowOf(application).getBroadcastIntents();
        return intents.get(intents.size() - 1);
    }

    private String rawText(String name) {
        Resources resources = application.getResources();
        try (InputStream input = resources.openRawResource(resources.getIdentifier(name, "raw", application.getPackageName()))) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }
}
