/*
 * Runs the manifest updater end to end against a local HttpServer on a free port. Setup builds a
 * small SQLite file and an asset list as the server's responses and records every requested path.
 * It also configures CalvazaManifest to write into a scratch folder through an OkHttp client that
 * rewrites each request's port to the server's. The first test checks the order of update steps,
 * that bundled files are installed first and that the downloads then replace them. The second
 * removes the asset list and checks that the update fails after both requests and keeps the
 * bundled files.
 */
package io.calvaza.android.manifest;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;

import io.calvaza.android.manifest.constants.ManifestUpdatingStep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.apache.commons.io.FileUtils;

import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.ASSET_DEFINITION;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_ASSET_DEFINITION;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_MANIFEST;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_SETTINGS;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.INIT_TOURSQL;
import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.TOURSQL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The updater configured as the app configures it, with the bundled calvaza-ui/ content, against a
 * server of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class CalvazaManifestTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Everything the updater writes lands here; tearDown deletes it so each test starts from the
     * bundled files.
     */
    private final File folder = new File(app.getFilesDir(), "obj");
    private final List<String> requests = new ArrayList<>();
    private final Map<String, byte[]> served = new HashMap<>();
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        // The served toursql.sqlite is a genuine SQLite file holding one empty NODE table, read
        // back as bytes for the later comparisons.
        File db = new File(app.getCacheDir(), "server.sqlite");
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(db, null);
        database.execSQL("CREATE TABLE NODE (pid TEXT)");
        database.close();
        served.put("/toursql.sqlite", Files.readAllBytes(db.toPath()));
        // A one-entry asset list whose id "a1" the first test expects the asset inspector to
        // report after the update.
        served.put("/assets.json", "[{\"id\": \"a1\", \"use\": [\"wztour://tour-1\"]}]".getBytes());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // Unknown paths answer 404 with length -1, which HttpServer takes to mean no response
            // body.
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // the test's client sends the requests for the bundled manifest's urlbase to the test's server
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().port(server.getAddress().getPort()).build()).build())).build();
        // Turns on settings initialisation, toursql update and asset definition update; the step
        // list asserted below follows from these choices.
        CalvazaManifest.initialize(new CalvazaManifest.Configuration(app).withBaseFolderProvider(() -> folder)
                .withSettingsInitialisation().withToursqlUpdate().withAssetDefinitionUpdate().withOkHttpClient(client));
    }

    @After
    public void tearDown() {
        server.stop(0);
        FileUtils.deleteQuietly(folder);
    }

    @Test
    public void installsTheBundledFilesThenReplacesTheTourDatabaseAndAssetListWithTheServers() {
        // The test expects that when TOURSQL is emitted all four files still equal the bundled
        // copies, and that after completion the last two equal the served bytes.
        List<ManifestUpdatingStep> steps = CalvazaManifest.getUpdater().doOnNext(step -> {
            if (step == TOURSQL) {
                assertArrayEquals(bundled("manifest.json"), read(CalvazaManifest.getManifestFileProvider().get()));
                assertArrayEquals(bundled("settings.json"), read(CalvazaManifest.getSettingsFileProvider().get()));
                assertArrayEquals(bundled("toursql.sqlite"), read(CalvazaManifest.getToursqlFileProvider().get()));
                assertArrayEquals(bundled("assets.json"), read(CalvazaManifest.getAssetDefinitionProvider().get()));
            }
        }).toList().toBlocking().single();

        assertEquals(Arrays.asList(INIT_MANIFEST, INIT_TOURSQL, INIT_ASSET_DEFINITION, INIT_SETTINGS, TOURSQL, ASSET_DEFINITION), steps);
        assertArrayEquals(served.get("/toursql.sqlite"), read(CalvazaManifest.getToursqlFileProvider().get()));
        assertArrayEquals(served.get("/assets.json"), read(CalvazaManifest.getAssetDefinitionProvider().get()));
        assertEquals("a1", CalvazaManifest.getAssetInspector().getAssets().toBlocking().single().getAssetId());
    }

    @Test
    public void anErrorResponseFailsTheUpdateAndKeepsTheInstalledFiles() {
        // With the asset list gone the second request gets 404; the test expects both requests to
        // have been made yet neither installed file replaced, toursql included.
        served.remove("/assets.json");
        try {
            CalvazaManifest.getUpdater().toBlocking().last();
            fail();
        } catch (RuntimeException expected) {
        }
        assertEquals(Arrays.asList("/toursql.sqlite", "/assets.json"), requests);
        assertArrayEquals(bundled("toursql.sqlite"), read(CalvazaManifest.getToursqlFileProvider().get()));
        assertArrayEquals(bundled("assets.json"), read(CalvazaManifest.getAssetDefinitionProvider().get()));
    }

    private byte[] bundled(String name) {
        // Reads the app's bundled copy under calvaza-ui/ for byte comparison; IOException is
        // rethrown unchecked so the helper can be called inside lambdas and assertions.
        try (InputStream in = app.getAssets().open("calvaza-ui/" + name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
