/*
 * Drives the app's general screens under Robolectric: home grid, language choice, side menu, tour
 * list and detail, reader, browser, game and glossary. setUp copies the bundled manifest,
 * settings, asset definitions and tour database into the files the app's providers read, then
 * refreshes the manifest extractor and binds the audio service. Most tests open home through the
 * splash in a chosen locale, then send links or events to the rules engine, or tap views, and
 * follow the started intents with started and next. A local HttpServer is started by serveContent
 * only for tests that download or browse content, and tearDown stops it.
 */
package io.calvaza.app.activities;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.game.JsNativeInterface;
import io.calvaza.app.R;
import io.calvaza.app.converters.views.home.HomeItemListToGeometryHolderListConverter;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.repository.SavedTourRepositoryInjector;
import io.calvaza.app.injectors.tourdata.TourRepositoryInjector;
import io.calvaza.app.models.home.CalvazaGridItem;
import io.calvaza.app.services.audio.MainAudioPlayerService;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.home.CalvazaGridView;
import io.calvaza.app.views.home.models.GeometryHolder;
import io.calvaza.servers.ContentServer;

import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

import static io.calvaza.app.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens as the app reaches them: the splash starts the rules engine over the bundled content, the scenario
 * answers the links and events each screen sends with the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until serveContent runs; tests that need no remote content never start it.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Each bundled file overwrites the one its provider points to. The refresh must come after
        // all four copies so the extractor reads the new manifest.
        copy("manifest.json", CalvazaManifest.getManifestFileProvider().get());
        copy("settings.json", CalvazaManifest.getSettingsFileProvider().get());
        copy("assets.json", CalvazaManifest.getAssetDefinitionProvider().get());
        copy("toursql.sqlite", TourRepositoryInjector.computedToursqlProvider().get());
        CalvazaManifest.getManifestExtractor().refresh();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainAudioPlayerService.class),
                Robolectric.buildService(MainAudioPlayerService.class).create().get().onBind(null));
    }

    @After
    public void tearDown() {
        // Null when the test never served content.
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Copies calvaza-ui/<bundledName> from the app's assets. FileUtils creates missing parent
     * directories and overwrites an existing file, and try-with-resources closes the asset stream.
     */
    private void copy(String bundledName, File file) throws Exception {
        try (InputStream bundled = app.getAssets().open("calvaza-ui/" + bundledName)) {
            FileUtils.copyInputStreamToFile(bundled, file);
        }
    }

    private void serveContent() throws Exception {
        // Another test run may hold the port for a moment
        for (int i = 0; server == null; i++) {
            try {
                server = ContentServer.start(ContentServer.PORT, ContentServer.defaultRoot());
            } catch (BindException e) {
                if (i == 200) {
                    throw e;
                }
                Thread.sleep(300);
            }
        }
    }


    /** The next screen started, skipping others, set up as Android would. */
    private <A extends Activity> A next(Class<A> type) throws InterruptedException {
        // The activity is built from the started intent, so it sees the same extras the app
        // passed.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    private Intent started(Class<? extends Activity> type) throws InterruptedException {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Started intents are drained in order until a match is found or the queue is empty.
            // Each intent taken is removed, so a skipped screen is gone for later calls too.
            for (Intent intent; found[0] == null && (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Intents are matched on their component's class name; an intent with no component
                // would throw here.
                found[0] = type.getName().equals(intent.getComponent().getClassName()) ? intent : null;
            }
            // The condition only holds once a matching intent has been found; until then the queue
            // is polled again.
            return found[0] != null;
        });
        return found[0];
    }

    private HomeActivity home(String locale) throws InterruptedException {
        // The locale must be set before the splash, which starts the engine and loads the
        // localized home.
        LocaleRepositoryInjector.localeRepository().selectLocale(locale);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(HomeActivity.class);
    }

    private static void link(String link) {
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent(link));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view is collected only when it is a TextView with non-empty text. Its children are
        // then visited in order, so the result is a depth-first, pre-order list of visible labels.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheSettingsEntriesAndATapOpensTheLinkedScreen() throws Exception {
        ViewGroup grid = home("fr_FR").findViewById(R.id.home_grid);
        idleUntil(() -> grid.getChildCount() > 0);
        // One tile is expected for each entry under template.mobile2.home.list.entries in the
        // settings metadata.
        assertEquals(CalvazaUi.jsonMetadata().getRawValue("template.mobile2.home.list.entries").getAsJsonArray().size(), grid.getChildCount());
        // The failure message lists every text in the grid so a wrong label is easy to spot.
        assertTrue(texts(grid).toString(), texts(grid.getChildAt(0)).contains("PARCOURS"));
        grid.getChildAt(0).performClick();
        next(TourListActivity.class);
    }

    /** A wide tile that no level run of columns fits starts below every column it spans, not over a taller tile. */
    @Test
    public void theHomeGridPlacesAWideTileBelowEachColumnItSpans() {
        List<GeometryHolder> holders = new HomeItemListToGeometryHolderListConverter(CalvazaGridView.COLUMN_COUNT).convert(List.of(
                new CalvazaGridItem(1, 1, null) {}, new CalvazaGridItem(3, 2, null) {}, new CalvazaGridItem(2, 1, null) {}));
        // Only the third holder is checked: it is expected at left 0 and top 2.
        assertEquals(0, holders.get(2).getLeft());
        assertEquals(2, holders.get(2).getTop());
    }

    @Test
    public void theLanguageScreenSwitchesTheLocaleAndRestartsAtTheSplashThenHome() throws Exception {
        // No locale is selected before this splash, and the test expects the language screen to
        // come first.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ChooseLanguageActivity language = next(ChooseLanguageActivity.class);
        // Language choices are found by their locale tag.
        language.findViewById(R.id.language_background).findViewWithTag("en_GB").performClick();
        assertEquals("en_GB", LocaleRepositoryInjector.localeRepository().getSelectedLocale());
        // Choosing a language restarts at the splash, then at home, where the first tile now reads
        // in English.
        next(SplashActivity.class);
        ViewGroup grid = next(HomeActivity.class).findViewById(R.id.home_grid);
        idleUntil(() -> grid.getChildCount() > 0);
        assertTrue(texts(grid).toString(), texts(grid.getChildAt(0)).contains("TOURS"));
    }

    @Test
    public void theSideMenuOpensItsLinks() throws Exception {
        ViewGroup entries = home("fr_FR").findViewById(R.id.menu_entries);
        // Entry 0 is the home link; entry 2 is expected to open the tour list.
        assertTrue(texts(entries).toString(), texts(entries.getChildAt(0)).contains("Accueil"));
        entries.getChildAt(2).performClick();
        next(TourListActivity.class);
    }

    @Test
    public void theTourListShowsTheToursOfATag() throws Exception {
        home("fr_FR");
        link("calvaza://local/tours?tag=enfamille");
        ViewGroup grid = next(TourListActivity.class).findViewById(R.id.tour_list_grid);
        idleUntil(() -> grid.getChildCount() > 0);
        // Only one tour carries the enfamille tag.
        assertEquals(1, grid.getChildCount());
        // texts(grid).get(4) is the fifth non-empty label in the tile, expected to be the tour's
        // title.
        assertTrue(texts(grid).toString(), texts(grid).get(4).startsWith("En famille"));
    }

    @Test
    public void theTourDetailShowsTheTourOffersItsDownloadThenStartsIt() throws Exception {
        home("fr_FR");
        link("calvaza://local/tours");
        ViewGroup grid = next(TourListActivity.class).findViewById(R.id.tour_list_grid);
        idleUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        TourDetailActivity detail = next(TourDetailActivity.class);
        // The download label is filled asynchronously, so the wait lasts until the French label
        // with its size appears.
        idleUntil(() -> text(detail, R.id.tour_download_label).startsWith("Télécharger le parcours ("));
        assertTrue(text(detail, R.id.tour_title), text(detail, R.id.tour_title).startsWith("Les chefs-d'œuvre"));
        assertTrue(text(detail, R.id.tour_description).length() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.audio_player).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tour_pager_placeholder).getVisibility());
        // The size in parentheses is expected to start with a digit.
        assertTrue(text(detail, R.id.tour_download_label), text(detail, R.id.tour_download_label).matches(".*\\(\\d.*\\)"));

        // The server has to be running before the download tap, since the download fetches from
        // it.
        serveContent();
        detail.findViewById(R.id.tour_download_wrapper).performClick();
        View start = detail.findViewById(R.id.tour_start_wrapper);
        // The start button slides in by translation and is only tapped once it is fully in place.
        idleUntil(() -> start.getTranslationY() == 0);
        start.performClick();
        // started is used instead of next, so the map screen is never set up; only its tour id is
        // read.
        assertEquals("tour-1", AndroidDataSerializer.tourIdFrom(started(PoiMapActivity.class)));
    }

    @Test
    public void theTourDetailTogglesSavingTheTour() throws Exception {
        home("fr_FR");
        RulesEngineInjector.rulesEngine().send(TourEventFactory.selectTourEvent("tour-2"));
        TourDetailActivity detail = next(TourDetailActivity.class);
        View sync = detail.findViewById(R.id.tour_synchronisation);
        idleUntil(() -> sync.getVisibility() == View.VISIBLE);
        // The current saved state is read first, so the two taps are checked against it and leave
        // it as it was.
        boolean saved = SavedTourRepositoryInjector.savedTourRepository().isSaved("tour-2");
        sync.performClick();
        assertEquals(!saved, SavedTourRepositoryInjector.savedTourRepository().isSaved("tour-2"));
        sync.performClick();
        assertEquals(saved, SavedTourRepositoryInjector.savedTourRepository().isSaved("tour-2"));
    }

    @Test
    public void theReaderShowsTheTextLargerOrSmallerAndWithTheContrastInverted() throws Exception {
        home("fr_FR");
        RulesEngineInjector.rulesEngine().send(TourEventFactory.selectTourEvent("tour-1"));
        TourDetailActivity detail = next(TourDetailActivity.class);
        idleUntil(() -> text(detail, R.id.tour_description).length() > 0);
        View expand = detail.findViewById(R.id.tour_description_expand);
        // The expand control only appears once the description is laid out.
        idleUntil(() -> expand.getVisibility() == View.VISIBLE);
        expand.findViewById(R.id.show_more).performClick();
        ReaderActivity reader = next(ReaderActivity.class);
        TextView text = reader.findViewById(R.id.reader_text);
        // The reader must show exactly the tour description.
        assertEquals(text(detail, R.id.tour_description), text.getText().toString());

        float size = text.getTextSize();
        reader.onIncreaseFontSizeClick(null);
        idleUntil(() -> text.getTextSize() > size);
        reader.onDecreaseFontSizeClick(null);
        // One increase then one decrease should return the text size to its starting value.
        idleUntil(() -> text.getTextSize() == size);
        reader.onInvertContrastClick(null);
        idleUntil(() -> text.getCurrentTextColor() == Color.WHITE);
        // After inverting the contrast, the text is white and the root background becomes the dark
        // color rgb(20, 20, 20).
        assertEquals(Color.rgb(20, 20, 20), ((ColorDrawable) reader.findViewById(R.id.reader_root).getBackground()).getColor());
    }

    @Test
    public void theBrowserOpensALinkedUrlAndTheMenusZippedPage() throws Exception {
        serveContent();
        ViewGroup entries = home("fr_FR").findViewById(R.id.menu_entries);
        // A plain http link opens the browser, which loads the URL unchanged.
        link("http://127.0.0.1:18765/social/www.html");
        BrowserActivity browser = next(BrowserActivity.class);
        assertEquals("http://127.0.0.1:18765/social/www.html", shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());

        View practical = entries.getChildAt(entries.getChildCount() - 2); // the last entry, above its separator
        assertTrue(texts(practical).toString(), texts(practical).contains("Infos pratiques"));
        practical.performClick();
        // The menu entry's page comes from a zip and loads as a local index.html.
        ShadowWebView page = shadowOf((WebView) next(BrowserActivity.class).findViewById(R.id.browser_webview));
        idleUntil(() -> page.getLastLoadedUrl() != null);
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().matches("file://.*/index.html"));
        String html = FileUtils.readFileToString(new File(page.getLastLoadedUrl().substring(7)), "UTF-8");
        assertTrue(html, html.contains("Infos pratiques"));
    }

    @Test
    public void theGameOpensItsZippedPageAndClosesOnItsEndEvent() throws Exception {
        serveContent();
        home("fr_FR");
        // The game screen is built directly from an intent carrying the asset id zip-game.
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                AndroidDataSerializer.serializeAssetId(new Intent(app, GameActivity.class), "zip-game")).setup().get();
        ShadowWebView webView = shadowOf((WebView) game.findViewById(R.id.game_webview));
        idleUntil(() -> webView.getLastLoadedUrl() != null);
        assertTrue(webView.getLastLoadedUrl(), webView.getLastLoadedUrl().matches("file://.*/index.html"));
        assertFalse(game.isFinishing());
        ((JsNativeInterface) webView.getJavascriptInterface("JsNativeInterface")).communicate("event.onEnd");
        idleUntil(game::isFinishing);
    }

    /** An asset that holds no game loads no page, and its loader goes away instead of turning for good. */
    @Test
    public void aGameAssetThatIsNoArchiveHidesTheLoader() throws Exception {
        home("fr_FR");
        // img-poi-1 is not a zip archive, so no page is loaded and the loader is hidden.
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                AndroidDataSerializer.serializeAssetId(new Intent(app, GameActivity.class), "img-poi-1")).setup().get();
        View loader = game.findViewById(R.id.game_progress);
        idleUntil(() -> loader.getVisibility() == View.GONE);
        assertNull(shadowOf((WebView) game.findViewById(R.id.game_webview)).getLastLoadedUrl());
    }

    @Test
    public void theGlossaryShowsOneDefinitionOrAllOfThem() throws Exception {
        // The practical button opens the glossary with both definitions listed.
        home("fr_FR").onPracticalClick(null);
        ViewGroup all = next(GlossaryActivity.class).findViewById(R.id.glossary_recyclerView);
        idleUntil(() -> all.getChildCount() == 2);
        // A details link with an id opens a second glossary screen showing only that definition.
        link("calvaza://local/glossary:details/?id=def-patina");
        ViewGroup one = next(GlossaryActivity.class).findViewById(R.id.glossary_recyclerView);
        idleUntil(() -> one.getChildCount() == 1);
        // The single row's texts are the term followed by its definition.
        assertEquals("[Patine, Couleur que prend une surface avec le temps.]", texts(one).toString());
        assertNotEquals(texts(one), texts(all));
    }
}
