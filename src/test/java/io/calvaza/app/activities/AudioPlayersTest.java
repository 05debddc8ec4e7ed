/*
 * Plays tracks through the app's own screens while a MainAudioPlayerService built by the test is
 * the one the app binds to. setUp installs the bundled data, selects French, registers that
 * service's binder for bindService and walks from the splash to home. Each test then reaches a
 * player screen through the rules engine or a POI notification and clicks play. It delivers the
 * recorded start commands with runServiceCommands, then checks the service and its notification.
 */
package io.calvaza.app.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.player.audio.view.PlayerView;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;
import io.calvaza.app.R;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.services.audio.MainAudioPlayerService;
import io.calvaza.app.views.notification.toaster.PoiToaster;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static io.calvaza.app.Screens.idleUntil;
import static io.calvaza.app.Screens.installBundledData;
import static io.calvaza.app.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's audio players, reached as the app reaches them, driving the bound MainAudioPlayerService. Robolectric
 * records the commands the app starts the service with; they are handed to the service in the order sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainAudioPlayerService service;

    @Before
    public void setUp() throws Exception {
        installBundledData();
        LocaleRepositoryInjector.localeRepository().selectLocale("fr_FR");
        // Robolectric runs animation frames by moving its clock on: the players' ever-running progress animation
        // would then carry the one-second tracks to their end within any idle. Frames run only as the test idles.
        ShadowChoreographer.setPaused(true);
        service = Robolectric.buildService(MainAudioPlayerService.class).create().get();
        // Binding to MainAudioPlayerService now yields this instance's binder, so the screens and
        // the test act on one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainAudioPlayerService.class), service.onBind(null));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // nextStarted discards any screen started before home.
        next(HomeActivity.class);
    }

    private <A extends Activity> A next(Class<A> type) throws InterruptedException {
        // Each screen is built from the intent the app started it with, so the extras the app put
        // in reach it.
        return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
    }

    /** Hands the commands sent to the service since the last call, then lets it prepare (a few frames). */
    private void runServiceCommands() {
        // Commands are taken in the order they were started, so a play followed by a stop reaches
        // the service in that order.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(intent, 0, 0);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void play(Activity screen) throws InterruptedException {
        View playButton = screen.findViewById(R.id.audio_player_play_button);
        idleUntil(playButton::isEnabled);
        playButton.performClick();
        runServiceCommands();
    }

    private static List<String> actions(Notification notification) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    @Test
    public void theTourDetailPlayerPlaysPausesAndStopsTheTourTrackWithItsNotification() throws Exception {
        // Selecting tour-1 through the rules engine makes the app open the tour's detail screen.
        RulesEngineInjector.rulesEngine().send(TourEventFactory.selectTourEvent("tour-1"));
        TourDetailActivity detail = next(TourDetailActivity.class);
        play(detail);
        assertTrue(service.isPlaying());
        assertEquals(List.of("pause", "stop"), actions(shadowOf(service).getLastForegroundNotification()));

        detail.findViewById(R.id.audio_player_pause_button).performClick();
        // After pausing, the notification is read back from the NotificationManager under id 123,
        // the id the paused notification is expected to be posted with.
        Notification paused = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(123);
        assertEquals(List.of("play", "stop"), actions(paused));

        // actions[1] is stop, as the titles above show; sending its PendingIntent starts the
        // service with a command that runServiceCommands must then deliver.
        paused.actions[1].actionIntent.send();
        runServiceCommands();
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void theAudioDescriptionOpenedFromThePoiNotificationPlaysItsTrack() throws Exception {
        // A POI notification for the French audio-description POI opens the fullscreen
        // notification screen, whose open action leads to the POI detail.
        new PoiToaster().show("tour-1", NotificationParams.Builder.notificationParams().withPoiId("poi-1-ad-fr").build());
        next(FullscreenPoiNotificationActivity.class).onOpenClick(null);
        AudioDescriptionPoiDetailActivity detail = next(AudioDescriptionPoiDetailActivity.class);
        play(detail);
        TrackData track = ((PlayerView) detail.findViewById(R.id.audio_player)).getCurrentTrack();
        // The URI is also the assertion message, so a failure shows which track was loaded.
        assertTrue(track.getUri(), track.getUri().endsWith("/media/audio-ad.wav"));
        // hasData confirms the service holds the same track the player view shows.
        assertTrue(service.hasData(track));
        assertTrue(service.isPlaying());
    }
}
