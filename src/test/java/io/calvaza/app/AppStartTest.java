/*
 * Drives a first start of the whole app from the splash screen, with a local content server
 * running for each test. StartApp walks from screen to screen: splash, language choice, splash
 * again, then home. Along the way the test checks the computed tour database, the texts of the
 * home grid's entries, and that a tour's assets download and then need no update.
 */
package io.calvaza.app;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import io.calvaza.android.manager.tourdata.ToursqlManager;
import io.calvaza.app.activities.ChooseLanguageActivity;
import io.calvaza.app.activities.HomeActivity;
import io.calvaza.app.activities.SplashActivity;
import io.calvaza.app.injectors.tourdata.TourRepositoryInjector;
import io.calvaza.app.injectors.tourdata.TourSqlInjector;
import io.calvaza.servers.ContentServer;
import io.calvaza.servers.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first start of the app as the manifest declares it, against the content stand-in (StartApp follows the screens). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private HttpServer content;

    @Before
    public void startServer() throws Exception {
        // The server takes a fixed port, so it must be stopped after each test for the next one to
        // bind it.
        content = ContentServer.start(ContentServer.PORT, ContentServer.defaultRoot());
    }

    @After
    public void stopServer() {
        content.stop(0);
    }

    @Test
    public void installsTheDataAsksTheLanguageThenShowsTheHomeEntriesAndATourDownloads() throws Exception {
        assertTrue(StartApp.launch() instanceof SplashActivity);
        Activity language = StartApp.next();
        assertTrue(language instanceof ChooseLanguageActivity);
        // data ready, computed from the stand-in's database (one version newer than the bundled one)
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(TourRepositoryInjector.computedToursqlProvider().get().getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals("Parcours jeune public, nouvelle version", DatabaseUtils.stringForQuery(db, "SELECT subject FROM VIEW_TOUR WHERE pid = 'tour-2'", null));
        }

        // Clicking the first tagged view picks a language, which sends the app back through the
        // splash before home.
        StartApp.firstTagged(language.getWindow().getDecorView()).performClick();
        assertTrue(StartApp.next() instanceof SplashActivity);
        Activity home = StartApp.next();
        assertTrue(home instanceof HomeActivity);
        View grid = home.findViewById(R.id.home_grid);
        // The grid fills after the home screen starts: up to 100 steps of 20 ms, two seconds of
        // looper time, are allowed before the check.
        for (int i = 0; i < 100 && StartApp.texts(grid).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // the French entries of settings.json, in their "uppercase" style
        assertEquals(Arrays.asList("PARCOURS", "EXPLORER", "RECHERCHE PAR NUMÉRO", "MES FAVORIS"), StartApp.texts(grid));

        // a tour's assets, downloaded from the stand-in, then all there with their md5
        ToursqlManager manager = TourSqlInjector.toursqlManager();
        // Collecting the emissions into a list blocks until the synchronisation completes; a
        // non-empty list means it emitted at least one item.
        assertFalse(manager.synchroniseTourAssets("tour-1").toList().toBlocking().single().isEmpty());
        // Right after the download, the update check for the same tour finds nothing left to
        // fetch.
        assertTrue(manager.checkForTourUpdates("tour-1").toBlocking().value().isEmpty());
    }
}
