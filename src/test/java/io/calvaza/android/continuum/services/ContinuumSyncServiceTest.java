package io.calvaza.android.continuum.services;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.input.NewCalvazaCollectionItem;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.database.Database;
import io.calvaza.android.database.DatabaseListener;
import io.calvaza.android.database.SqlDatabaseExecutor;
import io.calvaza.servers.FavouritesServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContinuumSyncServiceTest {

    private FavouritesServer server;

    @Before
    public void setUp() throws Exception {
        server = new FavouritesServer(0);
        server.signIn("token", "refresh-token");
        // calvaza.db's continuum tables as the app creates them (DatabaseInjector, not built yet)
        Database.initialize(RuntimeEnvironment.getApplication(), new DatabaseListener() {
            @Override
            public void onDatabaseCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE continuum_collections (_id TEXT NOT NULL PRIMARY KEY, timestamp NUMBER NOT NULL, title TEXT NOT NULL, description TEXT NOT NULL, api_id TEXT, deleted NUMBER NOT NULL DEFAULT 0, tag TEXT)");
                db.execSQL("CREATE TABLE continuum_collection_items (collection_id TEXT NOT NULL, node_id TEXT NOT NULL, api_id TEXT, deleted NUMBER NOT NULL DEFAULT 0, timestamp NUMBER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE continuum_collection_contributions (collection_id TEXT NOT NULL, contribution_id TEXT NOT NULL PRIMARY KEY, local_path TEXT, uri TEXT, mime_type TEXT, note TEXT, deleted NUMBER NOT NULL DEFAULT 0, timestamp NUMBER NOT NULL, api_id TEXT)");
            }

            @Override
            public void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }, "calvaza.db", 3);
        CalvazaContinuum.prepareFor(RuntimeEnvironment.getApplication())
                .withDatabaseExecutor(new SqlDatabaseExecutor(Executors.newSingleThreadExecutor(), Database.writableDatabase()))
                .withApiBaseUrl(server.url())
                .initialise();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncWithAStoredTokenUploadsLocalCollectionsAndDownloadsRemoteOnes() {
        CalvazaContinuum.userRepository().setToken("token");
        Collection local = CalvazaContinuum.collectionManager().create("Local", "").toBlocking().value();
        CalvazaContinuum.collectionManager().bridge(local.getId()).add("poi-1").await();
        CalvazaCollection remote = CalvazaContinuum.apiService().createCollection(
                CalvazaCollection.Builder.calvazaCollection().withName("Remote").withCreationDate(1L).build()).toBlocking().value();
        CalvazaContinuum.apiService().addItem(NewCalvazaCollectionItem.Builder.newCalvazaCollectionItem(remote.getId())
                .withItem("poi-2", 2L).build()).toBlocking().value();

        new ContinuumSyncService().onHandleIntent(null);

        List<CalvazaCollection> onServer = CalvazaContinuum.apiService().getCollections().toBlocking().value();
        assertEquals("Local", onServer.get(1).getName());
        assertEquals("poi-1", onServer.get(1).getItems().get(0).getTargetId());
        List<Collection> onDevice = CalvazaContinuum.collectionManager().getAll().toBlocking().value();
        assertEquals("Remote", onDevice.get(0).getName());
        assertEquals("poi-2", CalvazaContinuum.collectionManager().bridge(onDevice.get(0).getId())
                .getNodes().toBlocking().value().get(0).getNodeId());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallReplayedWithTheNewOne() {
        CalvazaContinuum.userRepository().setToken("expired");
        CalvazaContinuum.userRepository().setRefreshToken("refresh-token");

        assertEquals(0, CalvazaContinuum.apiService().getCollections().toBlocking().value().size());
        assertNotEquals("expired", CalvazaContinuum.userRepository().getToken());
    }
}
