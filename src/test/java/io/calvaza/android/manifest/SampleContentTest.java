/*
 * Checks that the content bundled under calvaza-ui/ in the app's assets matches what the local
 * content server serves; the server is started on the port of the manifest's service urlbase.
 * setUp parses the bundled manifest and starts the server before each test, and tearDown stops it
 * afterwards. The first test reads the bundled tour database and assets.json, fetches each listed
 * file over HTTP and compares its md5 and size. The second copies settings.json and its images to
 * real files, then initialises CalvazaUi for two locales and checks that the screens' entries
 * resolve to files on disk.
 */
package io.calvaza.android.manifest;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.android.ui.models.MenuEntry;
import io.calvaza.servers.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The content bundled in the app (calvaza-ui/) and what the content server of its manifest serves fit together:
 * the asset sync downloads a file again whenever its md5 differs from the database's.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleContentTest {

    /**
     * Per-app files directory that extract() copies bundled assets into, because
     * SQLiteDatabase.openDatabase and the CalvazaUi configuration take file paths, and asset
     * streams have none.
     */
    private final File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sample");
    private HttpServer server;
    private JsonObject manifest;
    private String urlbase;

    @Before
    public void setUp() throws Exception {
        // The manifest is parsed once per test, and its urlbase is the prefix of every download
        // URL built below.
        manifest = JsonParser.parseString(new String(bundled("manifest.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        urlbase = manifest.getAsJsonObject("service").get("urlbase").getAsString();
        // The server listens on the port taken from urlbase, so the URLs built from urlbase reach
        // it.
        server = ContentServer.start(new URL(urlbase).getPort(), ContentServer.defaultRoot());
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for open exchanges, so the next test's setUp
        // can start a new server on the same port.
        server.stop(0);
    }

    @Test
    public void everyAssetTheDatabaseAndAssetListNameIsServedWithItsMd5AndSize() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(extract("toursql.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Set<String> pids = new HashSet<>();
        // Each row gives a pid, a path whose first character substring(1) drops before it is
        // joined to urlbase, the expected md5 in hex and the size in bytes; for example, path
        // /a.jpg becomes urlbase + a.jpg.
        try (Cursor c = db.rawQuery("SELECT pid, path, md5, size FROM VIEW_TRANSFORMED_ASSET", null)) {
            while (c.moveToNext()) {
                byte[] body = get(urlbase + c.getString(1).substring(1));
                // The pid is the assertion message, so a failure names the asset.
                assertEquals(c.getString(0), c.getString(2), md5(body));
                assertEquals(c.getString(0), c.getLong(3), body.length);
                // pids gathers every database asset id so that the assets.json loop can tick each
                // one off.
                pids.add(c.getString(0));
            }
        }
        Set<String> tours = new HashSet<>();
        for (JsonElement element : JsonParser.parseString(new String(bundled("assets.json"), StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject definition = element.getAsJsonObject();
            // Only the first entry of each definition's files array is fetched and compared.
            JsonObject file = definition.getAsJsonArray("files").get(0).getAsJsonObject();
            assertEquals(md5(get(urlbase + file.get("path").getAsString().substring(1))), file.get("md5").getAsString());
            String id = definition.get("id").getAsString();
            // remove() returns false for an id that is not in the database, or that an earlier
            // duplicate already removed, so such an id fails unless it starts with settings:.
            assertTrue(id, pids.remove(id) || id.startsWith("settings:"));
            for (JsonElement use : definition.getAsJsonArray("use")) tours.add(use.getAsString());
        }
        // Any id still left was in the database but is named by no assets.json definition.
        assertTrue("assets missing from assets.json: " + pids, pids.isEmpty());
        // Taken together, the use lists of all definitions must name both tours.
        assertTrue(tours.containsAll(List.of("wztour://tour-1", "wztour://tour-2")));
        // the update path: the server holds a newer database than the bundled one
        assertNotEquals(md5(bundled("toursql.sqlite")), md5(get(urlbase + manifest.getAsJsonObject("contents")
                .getAsJsonObject("toursql").get("path").getAsString())));
        db.close();
    }

    @Test
    public void everyOfferedLocaleGivesTheScreensTheirEntriesWithBundledImages() throws Exception {
        // settings.json and every file under calvaza-ui/settings-assets are copied once, before
        // the locale loop, and both configurations share them.
        File settings = extract("settings.json");
        File images = new File(folder, "settings-assets");
        for (String name : RuntimeEnvironment.getApplication().getAssets().list("calvaza-ui/settings-assets")) {
            extract("settings-assets/" + name);
        }
        for (String locale : new String[]{"fr_FR", "en_GB"}) {
            // The configuration is rebuilt for each locale, and the retriever is fetched after
            // each initialize call instead of once before the loop.
            CalvazaUi.initialize(new CalvazaUi.Configuration(RuntimeEnvironment.getApplication())
                    .withLocaleProvider(() -> locale).withSettingsFile(() -> settings).withAssetsFolder(() -> images));
            CalvazaUiRetriever ui = CalvazaUi.calvazaUiRetriever();
            List<HomeEntry> home = ui.getHomeEntries("template.mobile2.home.list.entries");
            List<MenuEntry> menu = ui.getMenuEntries("template.mobile2.menu.screen.entries");
            // A single assertFalse covers all three lists, and the locale message shows which pass
            // had an empty one.
            assertFalse(locale, home.isEmpty() || menu.isEmpty() || ui.getFilters("template.mobile2.search.screen.filters.entries").isEmpty());
            // Each image URI is used as a plain file path, so it has to point into the extracted
            // files.
            for (HomeEntry entry : home) assertTrue(entry.getImageUri(), new File(entry.getImageUri()).isFile());
            for (MenuEntry entry : menu) assertTrue(entry.getImageUri(), new File(entry.getImageUri()).isFile());
            assertTrue(new File(ui.getImagePath("template.mobile2.tours.list.screen.header.button.left.image")).isFile());
            assertEquals("Futura MAN", ui.getText("template.mobile2.common.font.default"));
        }
        // After the loop the en_GB configuration is the last one set, so the header title read
        // here has to differ from the fr_FR value in settings.json, which shows that the locale
        // provider took effect.
        assertNotEquals(CalvazaUi.calvazaUiRetriever().getText("template.mobile2.tours.list.screen.header.title.text.content"),
                JsonParser.parseString(Files.readString(settings.toPath())).getAsJsonObject().getAsJsonObject("fr_FR")
                        .get("template.mobile2.tours.list.screen.header.title.text.content").getAsString());
        // Reading one byte proves that the font file is bundled under fonts/.
        try (InputStream font = RuntimeEnvironment.getApplication().getAssets().open("fonts/FuturaMAN.ttf")) {
            assertTrue(font.read() >= 0);
        }
    }

    /**
     * Returns a bundled asset's bytes straight from the assets, for the cases where no file path
     * is needed.
     */
    private static byte[] bundled(String name) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("calvaza-ui/" + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Copies calvaza-ui/<name> to the same relative path under folder. It creates parent
     * directories for nested names such as settings-assets/x and overwrites any copy left by an
     * earlier test.
     */
    private File extract(String name) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("calvaza-ui/" + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * Reads the whole response body; for an HTTP error status, openStream throws and the test
     * fails.
     */
    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Formats the digest as 32 lowercase hex digits. BigInteger with signum 1 reads the bytes as a
     * positive number, and %032x restores leading zeros that toString would drop; for example, a
     * digest whose first byte is 0x0a gives a string starting with 0a.
     */
    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
