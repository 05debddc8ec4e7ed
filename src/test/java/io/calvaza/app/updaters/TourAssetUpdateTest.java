/*
 * Syncs a tour's assets from a local HTTP server that serves two small images and records every
 * requested path. setUp writes a manifest pointing at that server and an assets.json listing a1
 * and a2 with the MD5 of their bodies. It builds a minimal computed tour database with both assets
 * and places a2 on disk with matching bytes, so only a1 is missing. The tests cover the manager's
 * check and download, an asset whose own address answers 404, and the update service doing the
 * same for a saved tour.
 */
package io.calvaza.app.updaters;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import io.calvaza.android.manager.tourdata.ToursqlManager;
import io.calvaza.android.manager.tourdata.models.db.MissingAsset;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.utils.ApplicationReference;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.FolderInjector;
import io.calvaza.app.injectors.repository.SavedTourRepositoryInjector;
import io.calvaza.app.injectors.tourdata.TourRepositoryInjector;
import io.calvaza.app.injectors.tourdata.TourSqlInjector;
import io.calvaza.app.injectors.updaters.UpdatersInjector;
import io.calvaza.app.services.update.UpdateService;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tour's assets, listed in assets.json and the tour database, synced as the tour detail screen
 * and the update service do, from a server of the test's own. a1 is missing, a2 already there.
 */
@RunWith(RobolectricTestRunner.class)
public class TourAssetUpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Maps a request path to its body; the server handler and md5 both read it.
     */
    private final Map<String, byte[]> served = new HashMap<>();
    /**
     * Synchronized because the server handles requests on its own threads while the test reads the
     * list.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ApplicationReference.setApplicationReference(app);
        served.put("/media/a1.png", "a1 image".getBytes());
        served.put("/media/a2.png", "a2 image".getBytes());
        // Port 0 lets the system pick a free port, read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = served.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // Unknown paths get 404; a length of -1 means no response body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();

        File folder = FolderInjector.tourBaseFolder();
        // The URL base carries the port picked above, so downloads go to this server.
        FileUtils.write(new File(folder, "manifest.json"), "{\"service\": {\"urlbase\": \"http://127.0.0.1:"
                + server.getAddress().getPort() + "/\"}, \"contents\": {\"pid\": \"set-1\"}}", "UTF-8");
        FileUtils.write(new File(folder, "assets.json"), "[" + definition("a1") + ", " + definition("a2") + "]", "UTF-8");
        CalvazaManifest.initialize(new CalvazaManifest.Configuration(app).withBaseFolderProvider(FolderInjector.tourBaseFolderProvider()));
        // The VIEW_* names are created as plain tables holding just the columns the tour queries
        // need.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(TourRepositoryInjector.computedToursqlProvider().get(), null);
        db.execSQL("CREATE TABLE VIEW_TOUR_ID (node_pid, language)");
        db.execSQL("CREATE TABLE VIEW_TOUR (pid, title)");
        db.execSQL("INSERT INTO VIEW_TOUR VALUES ('tour-1', 'Tour one')");
        db.execSQL("CREATE TABLE VIEW_TRANSFORMED_ASSET (pid, transformation, md5, mimeType, path, size)");
        for (String id : new String[]{"a1", "a2"}) {
            // Each asset's md5 is computed from its served bytes, and its size is the body length,
            // 8 bytes for "a1 image".
            db.execSQL("INSERT INTO VIEW_TRANSFORMED_ASSET VALUES (?, 'original', ?, 'image/png', ?, ?)",
                    new Object[]{id, md5(id), "/media/" + id + ".png", served.get("/media/" + id + ".png").length});
        }
        db.close();
        // Refreshed so the connection sees the tables just written.
        TourRepositoryInjector.dbConnectionManager().refreshConnection();
        // a2 is written with the served bytes, so its MD5 matches and it is not reported missing.
        FileUtils.writeByteArrayToFile(new File(FolderInjector.tourAssetFolder().get(), "media/a2.png"), served.get("/media/a2.png"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void sizesAndDownloadsTheMissingAssetsButNotOneWhoseMd5Matches() throws Exception {
        ToursqlManager manager = TourSqlInjector.toursqlManager();
        List<MissingAsset> missing = manager.checkForTourUpdates("tour-1").toBlocking().value();

        assertEquals(1, missing.size());
        assertEquals("a1", missing.get(0).getAssetId());
        // The size comes from the size column, here the 8 bytes of a1's body.
        assertEquals(served.get("/media/a1.png").length, missing.get(0).getSize());
        assertEquals("a1", manager.synchroniseTourAssets("tour-1").toBlocking().single().getAssetId());
        // Only a1 is requested; a2 is skipped.
        assertEquals(Collections.singletonList("/media/a1.png"), requests);
        assertArrayEquals(served.get("/media/a1.png"), FileUtils.readFileToByteArray(new File(FolderInjector.tourAssetFolder().get(), "media/a1.png")));
        // After download, the asset's MD5 is stored in the default shared preferences under
        // "asset-metadata-md5-" plus its id.
        assertEquals(md5("a1"), ApplicationInjector.defaultSharedPreferences().getString("asset-metadata-md5-a1", null));
        assertTrue(manager.checkForTourUpdates("tour-1").toBlocking().value().isEmpty());
    }

    /** An asset fetched from its own address that answers with an error is not stored: the error page is no asset. */
    @Test
    public void anAssetWhoseOwnAddressAnswersAnErrorIsNotStored() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(TourRepositoryInjector.computedToursqlProvider().get(), null);
        // a1 gets its own address, /gone.png, which the handler answers with 404.
        db.execSQL("ALTER TABLE VIEW_TRANSFORMED_ASSET ADD COLUMN provided_uri");
        db.execSQL("UPDATE VIEW_TRANSFORMED_ASSET SET provided_uri = ? WHERE pid = 'a1'",
                new Object[]{"http://127.0.0.1:" + server.getAddress().getPort() + "/gone.png"});
        db.close();
        TourRepositoryInjector.dbConnectionManager().refreshConnection();

        // The failed download surfaces as a RuntimeException from the blocking single.
        assertThrows(RuntimeException.class, () -> TourSqlInjector.toursqlManager().synchroniseTourAssets("tour-1").toBlocking().single());
        assertEquals(Collections.singletonList("/gone.png"), requests);
        assertFalse(new File(FolderInjector.tourAssetFolder().get(), "media/a1.png").exists());
    }

    @Test
    public void theUpdateServiceDownloadsTheMissingAssetsOfASavedTourThenStops() throws Exception {
        SavedTourRepositoryInjector.savedTourRepository().save("tour-1");
        // A connected Wi-Fi network is reported as the active one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        UpdatersInjector.dataUpdaters().updateTour("tour-1");
        // updateTour starts UpdateService; its start intent is taken and the service is run with
        // it.
        UpdateService service = Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // Waits up to 500 rounds of 10 ms for the service to stop itself.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(Collections.singletonList("/media/a1.png"), requests);
        assertArrayEquals(served.get("/media/a1.png"), FileUtils.readFileToByteArray(new File(FolderInjector.tourAssetFolder().get(), "media/a1.png")));
    }

    private String definition(String id) throws Exception {
        // One asset definition with an empty language, used by tour-1, with a single original file
        // and the MD5 of its served body.
        return "{\"id\": \"" + id + "\", \"language\": \"\", \"use\": [\"wztour://tour-1\"], \"files\": [{\"transformation\": \"original\", "
                + "\"path\": \"/media/" + id + ".png\", \"md5\": \"" + md5(id) + "\", \"format\": \"image/png\"}]}";
    }

    private String md5(String id) throws Exception {
        // BigInteger(1, …) reads the digest as positive, and %032x pads to 32 hex digits, keeping
        // leading zeros.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(served.get("/media/" + id + ".png"))));
    }
}
