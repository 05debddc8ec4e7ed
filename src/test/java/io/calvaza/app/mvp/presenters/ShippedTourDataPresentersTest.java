/*
 * Drives the app's presenters against its real injected repositories and the bundled tour data,
 * under Robolectric. setUp must run in its order: the application reference, manifest, database
 * and continuum are initialised first, because the file providers used next come from them. Then
 * the bundled manifest.json and toursql.sqlite are copied to where those providers point, and the
 * extractor and connection are refreshed to read the copies. Each view is a dynamic proxy that
 * appends "method:args" to the shared calls list, with describe reducing beans to short text.
 * Asynchronous results are awaited by idling the main looper, capped at 500 rounds of 10 ms (about
 * 5 s).
 */
package io.calvaza.app.mvp.presenters;

import android.app.Application;
import android.os.Looper;

import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.database.Database;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.ApplicationReference;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.DatabaseInjector;
import io.calvaza.app.injectors.ExecutorInjector;
import io.calvaza.app.injectors.VisitContinuumInjector;
import io.calvaza.app.injectors.repository.GlossaryRepositoryInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.repository.MapRepositoryInjector;
import io.calvaza.app.injectors.repository.SavedTourRepositoryInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.search.SearchEngineInjector;
import io.calvaza.app.injectors.updaters.UpdatersInjector;
import io.calvaza.app.mvp.bean.GlossaryDefinition;
import io.calvaza.app.mvp.bean.TourListItem;
import io.calvaza.app.mvp.bean.aspects.AuthorDetail;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.search.SearchResult;
import io.calvaza.app.mvp.presenters.poi.PoiDetailPresenter;
import io.calvaza.app.mvp.presenters.poi.PoiListPresenter;
import io.calvaza.app.mvp.presenters.tour.TourDetailPresenter;
import io.calvaza.app.mvp.presenters.tour.TourListPresenter;
import io.calvaza.app.mvp.repository.tour.SearchRepository;
import io.calvaza.app.mvp.repository.tour.model.FilterPosition;
import io.calvaza.app.mvp.views.GlossaryView;
import io.calvaza.app.mvp.views.PoiDetailView;
import io.calvaza.app.mvp.views.PoiListView;
import io.calvaza.app.mvp.views.TourDetailView;
import io.calvaza.app.mvp.views.TourListView;
import io.calvaza.servers.ContentServer;

import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The presenters over the repositories the app builds, on the tour database the app ships. Each view records the
 * calls it gets as "method:argument|argument".
 */
@RunWith(RobolectricTestRunner.class)
public class ShippedTourDataPresentersTest {

    /**
     * Path in the app's files folder; only the search test writes the bundled settings to it.
     */
    private final File settings = new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.json");
    /**
     * Synchronized because the recording proxies add from whichever thread a presenter delivers
     * on, while the test thread reads the list.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationReference.setApplicationReference(app);
        // Every file provider used below resolves under the files/obj base folder set here.
        CalvazaManifest.initialize(new CalvazaManifest.Configuration(app).withBaseFolderProvider(() -> new File(app.getFilesDir(), "obj")));
        Database.initialize(app, DatabaseInjector.databaseListener(), "calvaza.db", DatabaseInjector.DB_CURRENT_VERSION);
        CalvazaContinuum.prepareFor(app).withDatabaseExecutor(ExecutorInjector.databaseExecutor()).initialise();
        // The copy must land before refresh, so the extractor reads the bundled manifest and not a
        // stale or absent one.
        copy(app, "manifest.json", CalvazaManifest.getManifestFileProvider().get());
        CalvazaManifest.getManifestExtractor().refresh();
        // Named in full because the repository-package TourRepositoryInjector is imported under
        // the same simple name. The connection is refreshed so repositories query the copied
        // database.
        copy(app, "toursql.sqlite", io.calvaza.app.injectors.tourdata.TourRepositoryInjector.computedToursqlProvider().get());
        io.calvaza.app.injectors.tourdata.TourRepositoryInjector.dbConnectionManager().refreshConnection();
    }

    /**
     * Bundled files live under calvaza-ui/ in the assets. FileUtils.copyInputStreamToFile creates
     * missing parent folders and overwrites an existing file, and try-with-resources closes the
     * asset stream.
     */
    private static void copy(Application app, String bundledName, File file) throws IOException {
        try (InputStream bundled = app.getAssets().open("calvaza-ui/" + bundledName)) {
            FileUtils.copyInputStreamToFile(bundled, file);
        }
    }

    @Test
    public void glossaryShowsOneDefinitionByNodeIdAndAllOfThemWithout() {
        GlossaryView view = recording(GlossaryView.class);
        new GlossaryPresenter(view, GlossaryRepositoryInjector.glossaryRepository(), "def-patina").startPresenting();
        new GlossaryPresenter(view, GlossaryRepositoryInjector.glossaryRepository(), null).startPresenting();
        new GlossaryPresenter(view, GlossaryRepositoryInjector.glossaryRepository(), "poi-1").startPresenting();
        assertEquals(Arrays.asList("showProgress:", "hideProgress:", "displayDefinition:Patine=Couleur que prend une surface avec le temps.",
                "showProgress:", "hideProgress:", "displayAllDefinitions:[Fresque=Peinture faite sur un enduit frais., Patine=Couleur que prend une surface avec le temps.]",
                "showProgress:", "hideProgress:", "displayNoResults:"), calls);
    }

    @Test
    public void tourListShowsTheToursWithTheTag() throws Exception {
        // The tag narrows the list to the one tour carrying it; the items arrive asynchronously,
        // hence awaitCall.
        new TourListPresenter(recording(TourListView.class), TourRepositoryInjector.tourRepository(), "enfamille").startPresenting();
        awaitCall("displayItems:");
        assertEquals(Arrays.asList("displayItems:[tour-2=En famille]"), calls);
    }

    @Test
    public void tourDetailOffersTheDownloadOfTheMissingAssetsThenTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The asset definitions let the asset manager work out what tour-1 lacks, and
        // ContentServer serves the downloads on its fixed port.
        copy(app, "assets.json", CalvazaManifest.getAssetDefinitionProvider().get());
        HttpServer server = ContentServer.start(ContentServer.PORT, ContentServer.defaultRoot());
        try {
            // The lambda answers false for every tour id.
            TourDetailPresenter presenter = new TourDetailPresenter(recording(TourDetailView.class), TourRepositoryInjector.tourRepository(),
                    UpdatersInjector.syncingEverythingTourAssetManager(), tourId -> false, SavedTourRepositoryInjector.savedTourRepository(), "tour-1");
            presenter.startPresenting();
            awaitCall("displayDownloadButton:");
            // "displayDownloadButton:" is 22 characters long, so substring(22) leaves the single
            // recorded argument, the size offered for download.
            String size = calls.stream().filter(call -> call.startsWith("displayDownloadButton:")).findFirst().get().substring(22);
            presenter.onDownloadButtonClick();
            awaitCall("displayStartButton:");
            // The size is passed as the message so a failure shows the value.
            assertTrue(size, Long.parseLong(size) > 0);
            // The last downloading state reports done and total both equal to the size offered, so
            // everything offered was fetched.
            assertCall("displayDownloadingState:" + size + "|" + size);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void poiListOfAnArtworkTourShowsItsArtworks() throws Exception {
        // The header carries the tour's title and subtitle; the items are the related POI ids in
        // order.
        new PoiListPresenter(recording(PoiListView.class), TourRepositoryInjector.relationRepository(), TourRepositoryInjector.tourMetadataRepository(),
                true, "tour-1").startPresenting();
        awaitCall("displayItems:");
        assertEquals(Arrays.asList("displayHeader:Les chefs-d'œuvre|Parcours essentiel", "displayItems:[poi-1, poi-2, poi-3a]"), calls);
    }

    @Test
    public void poiDetailShowsAnArtworkWithItsAuthorAndAPersonByName() throws Exception {
        // The first presenter's last call is awaited before starting the second, so both sets of
        // calls are in the list. The person is presented with no tour.
        presentPoi("tour-1", "poi-1");
        awaitCall("displayArtworkAuthors:");
        presentPoi(null, "person-1");
        awaitCall("displayPersonName:");
        // These are checked with assertCall rather than as an exact list, since the two presenters
        // record many other calls besides these.
        assertCall("displayArtworkTitle:La Dame en bleu|1885");
        assertCall("displayArtworkDetails:Huile sur toile|INV 1885.1|Don de la famille Marchand, 1930");
        assertCall("displayArtworkAuthors:[person-1=Adèle Marchand (1850 - 1921)]");
        assertCall("displayPersonName:Adèle|Marchand");
    }

    @Test
    public void searchFindsByTextWithAFilterInATourAndByReference() throws Exception {
        // Search reads its filter definitions from the settings file handed to CalvazaUi, with the
        // locale taken from the locale repository.
        copy(RuntimeEnvironment.getApplication(), "settings.json", settings);
        CalvazaUi.initialize(new CalvazaUi.Configuration(RuntimeEnvironment.getApplication()).withSettingsFile(() -> settings)
                .withLocaleProvider(() -> LocaleRepositoryInjector.localeRepository().getLocale()));
        SearchRepository searchRepository = TourRepositoryInjector.searchRepository();
        // Filters are cleared first, so only the text and the one checked filter set below apply.
        searchRepository.clearFilters();
        searchRepository.setFilterText("Marchand");
        searchRepository.setFilterChecked(true, FilterPosition.Builder.filterPosition().withIndex(1).withSubIndex(0).build());

        SearchResult result = await(SearchEngineInjector.searchEngine().search("tour-1"));
        // The reference "102" resolves to poi-2.
        String poi = await(SearchEngineInjector.searchEngine().poiByIdentifier("102"));

        assertEquals(Arrays.asList("poi-1"), result.getArtworkIds());
        assertEquals(0, result.getArtistIds().size());
        assertEquals("poi-2", poi);
    }

    private void presentPoi(String tourId, String poiId) {
        new PoiDetailPresenter(recording(PoiDetailView.class), TourRepositoryInjector.tourRepository(), MapRepositoryInjector.mapRepository(),
                TourRepositoryInjector.relationRepository(), VisitContinuumInjector.visitContinuumDecider(), TourRepositoryInjector.artworkRepository(),
                null, tourId, poiId, ConverterInjector.htmlToRawTextConverter(), false).startPresenting();
    }

    /**
     * Every method of the interface is recorded and answered with null. A method with no arguments
     * gets null args and is recorded as "name:".
     */
    private <V> V recording(Class<V> viewClass) {
        return viewClass.cast(Proxy.newProxyInstance(viewClass.getClassLoader(), new Class<?>[]{viewClass}, (proxy, method, args) -> {
            List<String> values = new ArrayList<>();
            for (Object arg : args == null ? new Object[0] : args) {
                values.add(describe(arg));
            }
            calls.add(method.getName() + ":" + String.join("|", values));
            return null;
        }));
    }

    /**
     * Lists are described item by item and rendered by ArrayList.toString as "[a, b]". Unknown
     * types fall back to String.valueOf, which gives "null" for null.
     */
    private static String describe(Object value) {
        if (value instanceof List) {
            List<String> items = new ArrayList<>();
            for (Object item : (List<?>) value) {
                items.add(describe(item));
            }
            return items.toString();
        } else if (value instanceof GlossaryDefinition) {
            return ((GlossaryDefinition) value).getTitle() + "=" + ((GlossaryDefinition) value).getDefinition();
        } else if (value instanceof TourListItem) {
            return ((TourListItem) value).getId() + "=" + ((TourListItem) value).getTitle();
        } else if (value instanceof RelatedPoiItem) {
            return ((RelatedPoiItem) value).getPoiId();
        } else if (value instanceof AuthorDetail) {
            AuthorDetail author = (AuthorDetail) value;
            return author.getNodeId() + "=" + author.getFirstName() + " " + author.getLastName() + " (" + author.getBirthDetails() + ")";
        }
        return String.valueOf(value);
    }

    /**
     * The engine delivers on the main thread, so the looper runs while the value is awaited.
     */
    private static <T> T await(Single<T> single) throws InterruptedException {
        // AtomicReferences hold the outcome set by the subscriber callbacks, which are read across
        // the loop below.
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        single.subscribe(value::set, error::set);
        // The loop stops once a value or an error arrives, or after 500 rounds; on timeout the
        // method returns null.
        for (int i = 0; i < 500 && value.get() == null && error.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return value.get();
    }

    /**
     * Returns quietly on timeout; the assertions that follow then fail and show what was recorded.
     */
    private void awaitCall(String prefix) throws InterruptedException {
        for (int i = 0; i < 500 && calls.stream().noneMatch(call -> call.startsWith(prefix)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void assertCall(String call) {
        // When the call is missing, the whole list becomes the "actual" value, so the failure
        // message shows every recorded call.
        assertEquals(call, calls.contains(call) ? call : calls.toString());
    }
}
