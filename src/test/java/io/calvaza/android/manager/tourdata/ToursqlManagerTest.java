package io.calvaza.android.manager.tourdata;

import android.app.Application;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.assets.AssetToOptimalAssetFileConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToArtworkDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToDurationDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToGeoDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListAssetConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListPoiMetadataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListRelationConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListSimplePoiConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListStringConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToPersonDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToTextDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToTourSimpleDataConverter;
import io.calvaza.android.manager.tourdata.converters.transformations.FormatToDownloadableTransformationConverter;
import io.calvaza.android.manager.tourdata.database.manager.DefaultDbConnectionManager;
import io.calvaza.android.manager.tourdata.database.provider.DefaultDbInfoProvider;
import io.calvaza.android.manager.tourdata.database.provider.DefaultDbRequestProvider;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.models.db.MissingAsset;
import io.calvaza.android.manager.tourdata.persistence.db.DbReadableTourRepository;
import io.calvaza.android.manager.tourdata.persistence.preferences.DbPreferencesAssetMetadataRepository;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import rx.Observable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The tour asset sync the tour detail screen and the update service run, wired as the app's
 * injectors wire it, over a small tour database and a server of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToursqlManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File assetFolder = new File(app.getFilesDir(), "inventory");
    private final SharedPreferences preferences = app.getSharedPreferences("test", 0);
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, byte[]> served = new HashMap<>();
    private HttpServer server;
    private ToursqlManager manager;

    @Before
    public void setUp() throws Exception {
        served.put("/media/a1.png", "a1 original".getBytes());
        served.put("/media/a1-large.png", "a1 large".getBytes());
        served.put("/media/a2.png", "a2 original".getBytes());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = served.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        File toursql = new File(app.getCacheDir(), "toursql.sqlite-computed");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(toursql, null);
        db.execSQL("CREATE TABLE VIEW_TRANSFORMED_ASSET (pid, usage, transformation, md5, mimeType, path, size, provided_uri)");
        insertFile(db, "a1", "original", "/media/a1.png");
        insertFile(db, "a1", "large", "/media/a1-large.png");
        insertFile(db, "a2", "original", "/media/a2.png");
        db.close();
        // a2's file is already there, with the md5 the database gives
        FileUtils.writeByteArrayToFile(new File(assetFolder, "media/a2.png"), served.get("/media/a2.png"));

        Converter<Asset, AssetFile> downloadable = new AssetToOptimalAssetFileConverter(new FormatToDownloadableTransformationConverter());
        DefaultDbInfoProvider infoProvider = new DefaultDbInfoProvider(() -> toursql, () -> assetFolder, new FileToMd5Converter(), downloadable);
        DbReadableTourRepository repository = new DbReadableTourRepository(
                new DefaultDbConnectionManager(infoProvider, Executors.newSingleThreadExecutor()),
                new CursorToListStringConverter(), new CursorToTourSimpleDataConverter(), new CursorToListAssetConverter(),
                new CursorToListPoiMetadataConverter(), new CursorToListSimplePoiConverter(), new CursorToGeoDataConverter(),
                new CursorToListRelationConverter(), new CursorToArtworkDataConverter(), new CursorToPersonDataConverter(),
                new CursorToDurationDataConverter(), new CursorToTextDataConverter());
        RelativeAssetsResolver tourAssets = new RelativeAssetsResolver() {
            @Override
            public Observable<List<String>> tourAssetsFor(String tourId) {
                return Observable.just(Arrays.asList("a1", "a2"));
            }

            @Override
            public Observable<List<String>> inventoryAssets() {
                return Observable.just(Collections.<String>emptyList());
            }
        };
        manager = new ToursqlManager(infoProvider,
                new DefaultDbRequestProvider("http://127.0.0.1:" + server.getAddress().getPort() + "/", new OkHttpClient(), downloadable),
                repository, tourAssets, new DbPreferencesAssetMetadataRepository(preferences, preferences.edit()), downloadable);
    }

    @After
    public void tearDown() {
        server.stop(0);
        FileUtils.deleteQuietly(assetFolder);
    }

    @Test
    public void sizesAndDownloadsTheMissingAssetsButNotOneWhoseMd5Matches() throws Exception {
        List<MissingAsset> missing = manager.checkForTourUpdates("tour-1").toBlocking().value();

        assertEquals(1, missing.size());
        assertEquals("a1", missing.get(0).getAssetId());
        assertEquals("a1 large".length(), missing.get(0).getSize());

        assertEquals("a1", manager.synchroniseTourAssets("tour-1").toBlocking().single().getAssetId());
        assertEquals(Collections.singletonList("/media/a1-large.png"), requests);
        File downloaded = new File(assetFolder, "media/a1-large.png");
        assertArrayEquals(served.get("/media/a1-large.png"), FileUtils.readFileToByteArray(downloaded));
        assertEquals(md5(served.get("/media/a1-large.png")), preferences.getString("asset-metadata-md5-a1", null));
        assertTrue(manager.checkForTourUpdates("tour-1").toBlocking().value().isEmpty());
    }

    private void insertFile(SQLiteDatabase db, String pid, String transformation, String path) throws Exception {
        ContentValues row = new ContentValues();
        row.put("pid", pid);
        row.put("usage", "image/0");
        row.put("transformation", transformation);
        row.put("md5", md5(served.get(path)));
        row.put("mimeType", "image/png");
        row.put("path", path);
        row.put("size", served.get(path).length);
        db.insert("VIEW_TRANSFORMED_ASSET", null, row);
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
