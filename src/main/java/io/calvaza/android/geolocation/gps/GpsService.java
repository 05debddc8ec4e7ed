/*
 * Android service that listens to the GPS and network providers and forwards a fix to its
 * GpsServiceListener only when the LocationComparator ranks it above the last forwarded one. The
 * update interval is 750 ms in foreground and 3000 ms in background, and switching mode
 * re-registers both providers. Updates are only requested after onStartCommand; binding alone just
 * records the interval. Provider disabling is also passed to the listener.
 */
package io.calvaza.android.geolocation.gps;

import android.Manifest.permission;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import io.calvaza.android.geolocation.gps.listener.GpsServiceListener;
import io.calvaza.android.geolocation.gps.location.LocationComparator;

import java.util.List;

public abstract class GpsService extends Service implements LocationListener {

    /**
     * Both intervals are milliseconds, the unit requestLocationUpdates takes for its minimum time.
     */
    private static final long BACKGROUND_TIME_BETWEEN_UPDATE = 3000;
    private static final long FOREGROUND_TIME_BETWEEN_UPDATE = 750;

    private final GpsServiceListener listener;
    private final LocationComparator locationComparator;
    private final LocationManager locationManager;
    /**
     * Last forwarded fix, null until the first one is accepted; each new fix is compared against
     * it.
     */
    private Location oldLocation;
    /**
     * Set only by onStartCommand and cleared by onDestroy; the mode setters use it to decide
     * whether to register.
     */
    private boolean isStarted;
    private long timeBetweenUpdate;


    public GpsService(GpsServiceListener listener, LocationComparator locationComparator,
                      LocationManager locationManager) {
        this.listener = listener;
        this.locationComparator = locationComparator;
        this.locationManager = locationManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder that hands back this same service instance.
        return new GpsServiceBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command, even a repeated one, resets to background rate; a service in
        // foreground mode at 750 ms drops to 3000 ms when started again.
        isStarted = true;
        setBackground();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A setForeground call made before the first start is overwritten here by onStartCommand, so
     * it has no lasting effect.
     */
    public void setBackground() {
        timeBetweenUpdate = BACKGROUND_TIME_BETWEEN_UPDATE;
        if (isStarted) {
            requestUpdates();
        }
    }

    public void setForeground() {
        timeBetweenUpdate = FOREGROUND_TIME_BETWEEN_UPDATE;
        if (isStarted) {
            requestUpdates();
        }
    }

    private void requestUpdates() {
        // Removing first drops the requests made with the old interval before both providers are
        // registered again with the new one.
        removeUpdates();
        requestSafelyLocationUpdates(LocationManager.GPS_PROVIDER, timeBetweenUpdate);
        requestSafelyLocationUpdates(LocationManager.NETWORK_PROVIDER, timeBetweenUpdate);
    }

    private void requestSafelyLocationUpdates(String gpsProvider, long timeBetweenUpdate) {
        List<String> allProviders = locationManager.getAllProviders();
        // A provider the device does not offer, or a missing fine location permission, simply
        // skips the request without an exception; the minimum distance of 0 makes updates depend
        // on time alone.
        if (allProviders.contains(gpsProvider)
                && ContextCompat.checkSelfPermission(GpsService.this, permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(gpsProvider, timeBetweenUpdate, 0, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The comparator receives null as the old location for the first fix, so whether that fix
        // is forwarded depends on how it treats null.
        if (locationComparator.isMoreAccurate(location, oldLocation)) {
            listener.onLocationChanged(location.getLatitude(), location.getLongitude());
            this.oldLocation = location;
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
        // Only disabling is reported; status changes and enabling are ignored.
        listener.onProviderDisabled(s);
    }

    @Override
    public void onDestroy() {
        // The flag is cleared before removal, so a mode change from a still-bound activity after
        // this point does not register updates again.
        isStarted = false;
        removeUpdates();
        super.onDestroy();
    }

    private void removeUpdates() {
        // The permission check guards the removal as it does the request.
        if (ContextCompat.checkSelfPermission(GpsService.this, permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            //noinspection MissingPermission
            locationManager.removeUpdates(GpsService.this);
        }
    }

    /**
     * Lets a client in the same process reach the service object itself, as
     * BackgroundingGpsActivityLifecycleCallback does to switch modes.
     */
    public class GpsServiceBinder extends Binder {
        public GpsService getService() {
            return GpsService.this;
        }
    }
}
