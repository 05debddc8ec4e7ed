package io.calvaza.app.system.zaltaren;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import io.calvaza.android.database.Database;
import io.calvaza.android.utils.ApplicationReference;
import io.calvaza.app.injectors.DatabaseInjector;
import io.calvaza.app.injectors.repository.MapRepositoryInjector;
import io.calvaza.app.mvp.repository.map.LastKnownLocationRepository;
import io.calvaza.app.system.zaltaren.listeners.BroadcastingLocationChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DefaultZaltarenGpsServiceTest {

    private final Application application = RuntimeEnvironment.getApplication();

    private ServiceController<DefaultZaltarenGpsService> startedService() {
        // What CalvazaApplication.onCreate sets up for the injectors the service uses
        ApplicationReference.setApplicationReference(application);
        Database.initialize(application, DatabaseInjector.databaseListener(), "calvaza.db", DatabaseInjector.DB_CURRENT_VERSION);
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.FOREGROUND_SERVICE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        return Robolectric.buildService(DefaultZaltarenGpsService.class).create().startCommand(0, 1);
    }

    @Test
    public void aDeviceFixReachesTheServiceIsStoredAndBroadcast() {
        startedService();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8606);
        fix.setLongitude(2.3376);
        fix.setAccuracy(4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(application.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        LastKnownLocationRepository lastKnown = MapRepositoryInjector.lastKnownLocationRepository();
        assertEquals(48.8606, lastKnown.getLastKnownLatitude(), 1e-9);
        assertEquals(2.3376, lastKnown.getLastKnownLongitude(), 1e-9);
        assertEquals(Integer.valueOf(0), lastKnown.getLastKnownFloor());
        assertTrue(shadowOf(application).getBroadcastIntents().stream()
                .anyMatch(intent -> BroadcastingLocationChangeListener.ACTION_ON_LOCATION_CHANGE.equals(intent.getAction())));
    }

    @Test
    public void removingTheTaskStopsTheServiceWithOneTeardown() {
        ServiceController<DefaultZaltarenGpsService> service = startedService();
        service.get().onTaskRemoved(new Intent());
        service.destroy();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
