/*
 * Follows one POI through the favourites screens: from its detail to a newly created collection,
 * then the collection list, the collection's POI list and its map, and back out of the collection.
 * setUp starts the local content server, grants location and Bluetooth permissions, binds the
 * audio service and lets StartApp launch the app. The test then steps from screen to screen with
 * StartApp.next, sending engine events or tapping views, and tearDown stops the server.
 */
package io.calvaza.app.activities.continuum;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import io.calvaza.android.map.MapView;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.app.R;
import io.calvaza.app.activities.PoiDetailActivity;
import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.services.audio.MainAudioPlayerService;
import io.calvaza.servers.ContentServer;
import io.calvaza.servers.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static io.calvaza.app.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A visitor's favourites through the screens: from a POI's detail to a new collection, then the collection list,
 * its POI list and its map, until the POI is taken out again.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesScreensTest {

    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private HttpServer content;

    /** The app after its first start against the content stand-in, the rules engine running. */
    @Before
    public void setUp() throws Exception {
        // There is no retry here; if the port is taken, setUp fails with the bind error.
        content = ContentServer.start(ContentServer.PORT, ContentServer.defaultRoot());
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before launch so the screens reached later find location and
        // Bluetooth allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        // The detail screen's player binds to the app's audio service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainAudioPlayerService.class),
                Robolectric.buildService(MainAudioPlayerService.class).create().get().onBind(null));
        StartApp.launch();
        StartApp.next(); // the language screen, once the data is installed
    }

    @After
    public void tearDown() {
        content.stop(0);
    }


    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aPoiAddedToANewCollectionFromItsDetailShowsInTheListsAndOnTheMapUntilRemoved() throws Exception {
        // Selecting poi-1 from a list opens its detail.
        RulesEngineInjector.rulesEngine().send(StopEventFactory.selectListStopEvent("poi-1"));
        PoiDetailActivity detail = (PoiDetailActivity) StartApp.next();
        View favourite = detail.findViewById(R.id.poi_favorites);
        idleUntil(() -> favourite.getVisibility() == View.VISIBLE);
        favourite.performClick();
        // Tapping the favourite button leads to the collection picker.
        AddToFavoritesActivity addTo = (AddToFavoritesActivity) StartApp.next();

        addTo.onAddCollectionClick(null);
        CreateCollectionActivity create = (CreateCollectionActivity) StartApp.next();
        TextView name = create.findViewById(R.id.collection_name_input);
        name.setText("Favourites");
        // The keyboard's done action submits the name the same way the user would.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The picker screen is still alive, and its list should update to show the new collection.
        ViewGroup collections = addTo.findViewById(R.id.collection_recyclerView);
        idleUntil(() -> collections.getChildCount() == 1);
        // Tapping the collection adds poi-1 to it.
        collections.getChildAt(0).performClick();

        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent("calvaza://local/collections"));
        CollectionListActivity list = (CollectionListActivity) StartApp.next();
        ViewGroup grid = list.findViewById(R.id.collection_list_grid);
        // text finds the first tile, which should show the new collection holding one POI; the
        // grid holds two children.
        idleUntil(() -> grid.getChildCount() == 2 && text(grid, R.id.collection_node_count).equals("1"));
        assertEquals("Favourites", text(grid, R.id.collection_title));
        grid.getChildAt(0).performClick();
        CollectionPoiListActivity pois = (CollectionPoiListActivity) StartApp.next();
        ViewGroup poiList = pois.findViewById(R.id.poi_list_recyclerview);
        idleUntil(() -> poiList.getChildCount() == 1);

        // the header's map button (kept hidden by the presenter) opens the collection's POIs on the map
        pois.findViewById(R.id.header_right_button).performClick();
        MapWrapperView map = ((PoiMapActivity) StartApp.next()).findViewById(R.id.poi_map_view);
        // The map view is replaced asynchronously, so the wait lasts until it is no longer
        // MapView.NO_OP.
        idleUntil(() -> map.getMapView() != MapView.NO_OP);
        map.setFocusOn("poi-2"); // a POI of the tour, not of the collection: no marker
        // A condition that holds at once, used to let pending work run before checking that no
        // marker took focus.
        idleUntil(() -> true);
        assertFalse(map.hasMarkerFocused());
        map.setFocusOn("poi-1");
        idleUntil(map::hasMarkerFocused);

        // Tapping the same row on the still-open picker takes poi-1 out of the collection. The POI
        // list then shows its empty state with no rows.
        collections.getChildAt(0).performClick();
        idleUntil(() -> pois.findViewById(R.id.poi_list_empty).getVisibility() == View.VISIBLE && poiList.getChildCount() == 0);
    }
}
