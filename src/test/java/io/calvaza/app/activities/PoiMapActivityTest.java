/*
 * Tests the POI map screen against a local content server, starting as a visitor who has granted
 * location and Bluetooth access. Helpers count the markers a floor shows by focusing POIs, pick a
 * floor in the floor picker, and tap a marker by converting its coordinates to screen pixels. One
 * test follows a started tour across two floors to a POI's detail. The other opens the museum map
 * from the explore link and moves on to the explore screen.
 */
package io.calvaza.app.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import io.calvaza.android.map.MapView;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.views.osm.AbsOsmMapView;
import io.calvaza.android.map.views.osm.overlay.items.MultipleItemizedIconOverlay;
import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.app.R;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.tourdata.TourSqlInjector;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.servers.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.osmdroid.util.GeoPoint;

import java.time.Duration;
import java.util.Arrays;

import static io.calvaza.app.Screens.idleUntil;
import static io.calvaza.app.Screens.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PoiMapActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Both tests fetch content from this server on a fixed port, which is stopped after each
        // test.
        server = ContentServer.start(ContentServer.PORT, ContentServer.defaultRoot());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }



    private <A extends Activity> A next(Class<A> type) throws Exception {
        // nextIntent passes over the splash and fails unless the next screen is of this type.
        return Robolectric.buildActivity(type, nextIntent(type)).setup().get();
    }

    /** The item of the floor picker whose floor number reads {@code floor}. */
    private static View floorItem(ViewGroup selector, String floor) {
        for (int i = 0; i < selector.getChildCount(); i++) {
            // Each item's floor number sits in its text1 view; that TextView itself is returned
            // and clicked.
            TextView text = selector.getChildAt(i).findViewById(android.R.id.text1);
            if (text != null && floor.contentEquals(text.getText())) {
                return text;
            }
        }
        // An AssertionError fails the test plainly when the picker lacks the floor.
        throw new AssertionError("no floor " + floor);
    }

    /** The markers shown for those POIs, counted by focusing them all. */
    private static int markers(MapWrapperView wrapper, String... pois) {
        // POIs not on the current map get no focus, so the sum counts only markers actually shown:
        // in the first test four ids in and two focused means two markers.
        wrapper.setFocusOn(Arrays.asList(pois));
        shadowOf(Looper.getMainLooper()).idle();
        int focused = ((AbsOsmMapView) wrapper.getMapView()).getOverlays().stream().filter(o -> o instanceof MultipleItemizedIconOverlay)
                .mapToInt(o -> ((MultipleItemizedIconOverlay<?>) o).getFocus().size()).sum();
        // Focus is cleared again so counting leaves the map as it found it.
        wrapper.clearMarkerFocus();
        shadowOf(Looper.getMainLooper()).idle();
        return focused;
    }

    /** A tap near the upper left corner of the POI's marker, which stands upright on its point on the turned map. */
    private static void tap(MapWrapperView wrapper, String poi, double latitude, double longitude) {
        AbsOsmMapView map = (AbsOsmMapView) wrapper.getMapView();
        wrapper.setFocusOn(Arrays.asList(poi));
        shadowOf(Looper.getMainLooper()).idle();
        Drawable marker = map.getOverlays().stream().filter(o -> o instanceof MultipleItemizedIconOverlay)
                .flatMap(o -> ((MultipleItemizedIconOverlay<?>) o).getFocus().stream()).findFirst().get().getMarker(0);
        wrapper.clearMarkerFocus();
        // toPixels gives the point on the unrotated map; rotateAndScalePoint carries it to where
        // it appears on the turned map.
        Point onMap = map.getProjection().toPixels(new GeoPoint(latitude, longitude), null);
        Point point = map.getProjection().rotateAndScalePoint(onMap.x, onMap.y, null);
        // The marker stands upright above its point, so the tap goes 40% of its width left and 90%
        // of its height up: a 40 by 60 marker at (200, 300) is tapped at (184, 246).
        float x = point.x - marker.getIntrinsicWidth() * 0.4f, y = point.y - marker.getIntrinsicHeight() * 0.9f;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A second of looper time lets the map handle the tap and the screen react.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A visitor who lets the guide locate them, at the language screen once the data is installed. */
    private void startTheLocatedApp() throws Exception {
        // Everything the app checks before locating the visitor is granted up front, before any
        // screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        nextIntent(ChooseLanguageActivity.class);
    }

    @Test
    public void showsTheDownloadedTourMarkersPerFloorOnTheShippedMapAndOpensTheSelectedPoi() throws Exception {
        startTheLocatedApp();
        TourSqlInjector.toursqlManager().synchroniseTourAssets("tour-1").toList().toBlocking().single(); // markers read from files
        RulesEngineInjector.rulesEngine().send(TourEventFactory.startTourEvent("tour-1"));
        PoiMapActivity map = next(PoiMapActivity.class);
        MapWrapperView wrapper = map.findViewById(R.id.poi_map_view);
        // The wrapper holds MapView.NO_OP until the map is ready, so no marker can be counted
        // before then.
        idleUntil(() -> wrapper.getMapView() != MapView.NO_OP);
        assertEquals(2, markers(wrapper, "poi-1", "poi-2", "poi-3", "poi-5")); // poi-1 and poi-2 on the ground floor

        ViewGroup selector = map.findViewById(R.id.poi_map_selector);
        selector.findViewById(R.id.spinner_header).performClick();
        floorItem(selector, "1").performClick();
        // Keeping the ground floor's view lets the wait below tell when the floor switch has put a
        // new map in place.
        MapView groundFloor = wrapper.getMapView();
        idleUntil(() -> wrapper.getMapView() != groundFloor && wrapper.getMapView() != MapView.NO_OP);
        assertEquals(1, markers(wrapper, "poi-1", "poi-2", "poi-3", "poi-5")); // poi-3

        // These are poi-3's coordinates; the tap must land on its marker for the map to focus it.
        tap(wrapper, "poi-3", 43.60020, 1.44020);
        assertTrue(wrapper.hasMarkerFocused());
        // The pager is the first child of poi_map_pager, and its page views are looked up by the
        // Integer tag 0.
        ViewGroup pager = (ViewGroup) ((ViewGroup) map.findViewById(R.id.poi_map_pager)).getChildAt(0);
        idleUntil(() -> pager.findViewWithTag(0) != null);
        assertEquals("La salle des fresques", ((TextView) pager.findViewWithTag(0).findViewById(R.id.item_title_textview)).getText().toString());
        // Clicking the card opens the detail of the POI it shows.
        pager.findViewWithTag(0).performClick();
        assertEquals("poi-3", AndroidDataSerializer.poiIdFrom(nextIntent(PoiDetailActivity.class)));
    }

    @Test
    public void theExploreLinkShowsTheMuseumsPoisOnItsFloorsAndSearchesWithinThem() throws Exception {
        startTheLocatedApp();
        // The explore link is sent as a link event, without starting a tour first.
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent("calvaza://local/explore"));
        PoiMapActivity map = next(PoiMapActivity.class);
        MapWrapperView wrapper = map.findViewById(R.id.poi_map_view);
        idleUntil(() -> wrapper.getMapView() != MapView.NO_OP);
        assertEquals(4, markers(wrapper, "poi-1", "poi-2", "poi-3", "poi-5", "service-1")); // all but poi-3, the café too
        assertEquals(View.VISIBLE, map.findViewById(R.id.poi_map_selector).getVisibility()); // both floors
        // The header's right button leads to the explore screen for the museum's set, set-museum.
        map.findViewById(R.id.header_right_button).performClick();
        assertEquals("set-museum", AndroidDataSerializer.tourIdFrom(nextIntent(ExploreActivity.class)));
    }
}
