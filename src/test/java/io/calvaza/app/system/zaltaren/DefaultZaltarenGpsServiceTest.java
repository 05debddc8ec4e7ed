/*
 * Tests DefaultZaltarenGpsService under Robolectric. The main test walks from app launch to a
 * geolocated tour's map and grants what the grant screen asks. It runs the GPS service from the
 * intent that screen sent, then feeds a simulated fix. It checks the fix reaches the last-known
 * location store, a broadcast, the map's location overlay and the rules engine, and that
 * destroying the service drops location listeners. The other two tests check that empty permission
 * results start no service, and that removing the task ends with the service stopped by itself.
 */
package io.calvaza.app.system.zaltaren;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import io.calvaza.android.map.MapView;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.views.osm.AbsOsmMapView;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.app.Screens;
import io.calvaza.app.R;
import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.activities.permissions.SimpleGrantPermissionActivity;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.MapRepositoryInjector;
import io.calvaza.app.mvp.repository.map.LastKnownLocationRepository;
import io.calvaza.app.system.zaltaren.listeners.BroadcastingLocationChangeListener;
import io.calvaza.servers.ContentServer;
import io.calvaza.servers.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DefaultZaltarenGpsServiceTest {

    private final Application application = RuntimeEnvironment.getApplication();

    private ServiceController<DefaultZaltarenGpsService> startedService(Intent intent) {
        // Creates the service and delivers one start command with flags 0 and start id 1; the
        // intent may be null.
        return Robolectric.buildService(DefaultZaltarenGpsService.class, intent).create().startCommand(0, 1);
    }

    private void grantPermissions() {
        // Grants all five permissions at once, for the test that starts the service directly
        // without a grant screen.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.FOREGROUND_SERVICE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * A geolocated tour opens on its map, which asks for the permissions the GPS service needs; once they are allowed
     * the service runs in the foreground, and a device fix at a POI then reaches every listener.
     */
    @Test
    public void aDeviceFixReachesTheMapTheRulesEngineIsStoredAndBroadcast() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.FOREGROUND_SERVICE_LOCATION); // granted at install
        HttpServer content = ContentServer.start(ContentServer.PORT, ContentServer.defaultRoot());
        try {
            StartApp.launch();
            // The content server supplies the data the app installs before this screen.
            StartApp.next(); // the language screen, once the data is installed
            // Starting tour-1 through the rules engine makes the next screen its map.
            RulesEngineInjector.rulesEngine().send(TourEventFactory.startTourEvent("tour-1"));
            PoiMapActivity map = (PoiMapActivity) StartApp.next();
            // the grant screen, started over the GPS check list
            SimpleGrantPermissionActivity grant = Robolectric.buildActivity(SimpleGrantPermissionActivity.class,
                    Screens.nextStarted(SimpleGrantPermissionActivity.class)).setup().get();
            // The permissions the grant screen actually requested, so the test grants exactly
            // those.
            String[] asked = shadowOf(grant).getLastRequestedPermission().requestedPermissions;
            shadowOf(application).grantPermissions(asked); // the visitor allows all that is asked
            // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for
            // every permission.
            grant.onRequestPermissionsResult(88, asked, new int[asked.length]);
            Intent gps; // the grant screen starts the GPS service, among the app's other services
            // Started services are taken in turn, skipping the others until the GPS one.
            do {
                gps = shadowOf(application).getNextStartedService();
            } while (!gps.getComponent().getClassName().equals(DefaultZaltarenGpsService.class.getName()));
            ServiceController<DefaultZaltarenGpsService> service = startedService(gps);
            // A foreground notification shows the service went to the foreground.
            assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
            MapWrapperView wrapper = map.findViewById(R.id.poi_map_view);
            // Waits up to 300 rounds of 20 ms for the real map to replace the NO_OP placeholder,
            // since the overlay check below needs it.
            for (int i = 0; i < 300 && wrapper.getMapView() == MapView.NO_OP; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }

            Location fix = new Location(LocationManager.GPS_PROVIDER); // in poi-1's area, on the shown floor 0
            fix.setLatitude(43.60010);
            fix.setLongitude(1.44010);
            fix.setAccuracy(4);
            fix.setTime(System.currentTimeMillis());
            shadowOf(application.getSystemService(LocationManager.class)).simulateLocation(fix);
            // Half a second of main-looper time lets the fix travel through the service and its
            // listeners.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

            LastKnownLocationRepository lastKnown = MapRepositoryInjector.lastKnownLocationRepository();
            assertEquals(43.60010, lastKnown.getLastKnownLatitude(), 1e-9);
            assertEquals(1.44010, lastKnown.getLastKnownLongitude(), 1e-9);
            assertEquals(Integer.valueOf(0), lastKnown.getLastKnownFloor());
            assertTrue(shadowOf(application).getBroadcastIntents().stream()
                    .anyMatch(intent -> BroadcastingLocationChangeListener.ACTION_ON_LOCATION_CHANGE.equals(intent.getAction())));
            MyLocationNewOverlay user = (MyLocationNewOverlay) ((AbsOsmMapView) wrapper.getMapView()).getOverlays().stream()
                    .filter(overlay -> overlay instanceof MyLocationNewOverlay).findFirst().get();
            assertEquals(43.60010, user.getMyLocation().getLatitude(), 1e-9);
            // the scenario's answer to reaching a POI of the loaded tour, which has notifications
            assertTrue(shadowOf(application).getBroadcastIntents().stream()
                    .anyMatch(intent -> "io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICATION_DEFAULT".equals(intent.getAction())));

            ShadowLocationManager device = shadowOf(application.getSystemService(LocationManager.class));
            // The listener count is taken before destroy, so a smaller count afterwards shows the
            // service unregistered.
            int listening = device.getLocationUpdateListeners().size();
            service.destroy();
            assertTrue(device.getLocationUpdateListeners().size() < listening);
        } finally {
            content.stop(0);
        }
    }

    /**
     * An interrupted permission request answers with no results: nothing was allowed, so the GPS service is not started.
     */
    @Test
    public void anInterruptedPermissionRequestStartsNoService() {
        // The grant screen is built directly, with the two location permissions and the GPS
        // service as the service to start on success.
        SimpleGrantPermissionActivity grant = Robolectric.buildActivity(SimpleGrantPermissionActivity.class,
                SimpleGrantPermissionActivity.Builder.simpleGrantPermissionActivity(application)
                        .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .withResultService(new Intent(application, DefaultZaltarenGpsService.class))
                        .build()).setup().get();
        // An empty results array is how an interrupted request answers.
        grant.onRequestPermissionsResult(88, shadowOf(grant).getLastRequestedPermission().requestedPermissions, new int[0]);
        assertTrue(shadowOf(application).getAllStartedServices().stream()
                .noneMatch(started -> DefaultZaltarenGpsService.class.getName().equals(started.getComponent().getClassName())));
        assertTrue(grant.isFinishing());
    }

    @Test
    public void removingTheTaskStopsTheServiceWithOneTeardown() {
        grantPermissions();
        ServiceController<DefaultZaltarenGpsService> service = startedService(null);
        // The task removal comes before destroy; isStoppedBySelf then shows the service called
        // stopSelf.
        service.get().onTaskRemoved(new Intent());
        service.destroy();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
