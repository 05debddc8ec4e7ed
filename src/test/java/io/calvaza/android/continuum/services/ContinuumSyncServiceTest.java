/*
 * Robolectric tests of the continuum favourites sync and token refresh against a local
 * FavouritesServer that is started and signed in before each test and stopped after it. The first
 * test seeds one collection on each side, runs the sync handler directly and checks that each side
 * now holds the other's collection. The second checks that an expired token is replaced without
 * the call failing.
 */
package io.calvaza.android.continuum.services;

import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.input.NewCalvazaCollectionItem;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.servers.FavouritesServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The favourites sync of the app's continuum against the stand-in server, on calvaza.db as the app creates it. */
@RunWith(RobolectricTestRunner.class)
public class ContinuumSyncServiceTest {

    private FavouritesServer server;

    @Before
    public void setUp() throws Exception {
        server = new FavouritesServer(8093); // the app's continuum_api_base_url
        // The tests below reuse this pair: "token" as a working access token and "refresh-token"
        // for the refresh in the second test.
        server.signIn("token", "refresh-token");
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

        // Calling onHandleIntent directly runs one sync on the test thread, so the assertions
        // below see its finished result.
        new ContinuumSyncService().onHandleIntent(null);

        List<CalvazaCollection> onServer = CalvazaContinuum.apiService().getCollections().toBlocking().value();
        // Index 1, not 0: the remote collection created above is expected first on the server, so
        // the uploaded local one comes after it.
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

        // The call is made with the expired token; the test expects it to succeed with an empty
        // list and leave a different token stored.
        assertEquals(0, CalvazaContinuum.apiService().getCollections().toBlocking().value().size());
        assertNotEquals("expired", CalvazaContinuum.userRepository().getToken());
    }
}
