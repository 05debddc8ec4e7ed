/*
 * Runs Zaltaren indoor positioning as an Android service and forwards each position to a
 * ZaltarenGpsServiceListener as latitude, longitude, floor index and accuracy. onCreate may
 * promote it to the foreground with a location notification, and onStartCommand subscribes to
 * updates and registers a receiver for the pause and resume broadcasts. The service is its own
 * location callback, so the subscription from onStartCommand, the receiver's calls and
 * removeUpdates all use one listener object. onDestroy, also reached from onTaskRemoved through
 * stopSelf, cancels the subscription, unregisters the receiver and leaves the foreground. Bound
 * clients reach the running instance through GpsServiceBinder.
 */
package io.calvaza.app.system.zaltaren;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;

import io.calvaza.android.geolocation.gps.location.LocationComparator;
import io.calvaza.app.R;
import io.calvaza.app.constants.NotificationIds;

/**
 * Foreground service that passes Zaltaren positions to a ZaltarenGpsServiceListener. Broadcasts pause
 * and resume the location updates.
 */
public abstract class ZaltarenGpsService extends Service implements LocationListener {

    private static final int NOTIFY_ID = 1337;

    /**
     * These actions reach the receiver only while it is registered, from onStartCommand until
     * onDestroy; from Android O on it is registered as not exported, so broadcasts from other apps
     * do not arrive.
     */
    public static final String ACTION_RESUME_ZALTAREN_DETECTION = "io.calvaza.app.actions.RESUME_ZALTAREN_DETECTION";
    public static final String ACTION_PAUSE_ZALTAREN_DETECTION = "io.calvaza.app.actions.PAUSE_ZALTAREN_DETECTION";

    /**
     * Built with an instance initializer; it matches exactly the two actions above and is shared
     * by every instance of the service.
     */
    private static final IntentFilter ZALTAREN_ACTION_INTENT_FILTER = new IntentFilter() {{
        addAction(ACTION_RESUME_ZALTAREN_DETECTION);
        addAction(ACTION_PAUSE_ZALTAREN_DETECTION);
    }};

    /**
     * Runs on the main thread; pause drops the location subscription and resume requests it again
     * with the same request, while the receiver itself stays registered.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_PAUSE_ZALTAREN_DETECTION.equals(intent.getAction())) {
                locationManager.removeUpdates(locationListener);
            } else if (ACTION_RESUME_ZALTAREN_DETECTION.equals(intent.getAction())) {
                locationManager.requestLocationUpdates(locationRequest, locationListener);
            }
        }
    };

    private final LocationManager locationManager;
    private final ZaltarenGpsServiceListener listener;
    private final LocationComparator locationComparator;
    private final LocationRequest locationRequest;
    /**
     * Always this service; kept as a field so the anonymous receiver passes the same object that
     * onStartCommand subscribes.
     */
    private final LocationListener locationListener;

    private Location oldLocation;

    public ZaltarenGpsService(ZaltarenGpsServiceListener listener,
                           LocationComparator locationComparator,
                           LocationRequest locationRequest,
                           LocationManager locationManager) {
        this.listener = listener;
        this.locationComparator = locationComparator;
        this.locationManager = locationManager;
        this.locationRequest = locationRequest;
        this.locationListener = this;
    }

    @Override
    public void onCreate() {
        // Promotes the service to the foreground only when the five permissions are granted, each
        // from the Android version that has it. Below Android O it is never promoted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.FOREGROUND_SERVICE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
            // Android 14 and later take the service type in the call, matching the
            // FOREGROUND_SERVICE_LOCATION permission checked above; from O up to 14 the
            // two-argument form is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(NotificationIds.LOCALISATION_NOTIFICATION_ID, getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(NotificationIds.LOCALISATION_NOTIFICATION_ID, getNotification());
            }
        }
    }

    /**
     * Builds the ongoing notification for startForeground on CHANNEL_ID, the channel
     * NotificationManager.initialise creates; on Android O and later that channel has to exist
     * before this is posted.
     */
    private Notification getNotification() {
        return new NotificationCompat.Builder(this, NotificationIds.CHANNEL_ID)
                .setContentTitle("Localisation").setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("Ticker")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setWhen(System.currentTimeMillis())
                .build();

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Stopping runs onDestroy's teardown, which unregisters the receiver once.
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Runs on every start request: removing first keeps a single subscription when the service is
     * started again. The default return is START_STICKY, so the system may recreate the service
     * after killing it and call this again with a null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        removeUpdates();
        locationManager.requestLocationUpdates(locationRequest, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, ZALTAREN_ACTION_INTENT_FILTER, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, ZALTAREN_ACTION_INTENT_FILTER);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each bind gets a new binder whose getService hands back this instance, usable by clients in
     * the same process.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new GpsServiceBinder();
    }

    @Override
    public void onLocationChanged(es.zaltaren.sdk.model.location.Location location) {
        Log.i("ZALTAREN", "New location " + location);
        // Maps Zaltaren floor identifiers to floor indexes, -1 when unknown
        int floorIndex = -1;
        // The identifier 46232 is excluded explicitly and, like any unlisted one, leaves the index
        // at -1; for example 46230 yields 1.
        if (!location.getFloorIdentifier().equals("46232")) {
            if (location.getFloorIdentifier().equals("46229")) {
                floorIndex = 0;
            } else if (location.getFloorIdentifier().equals("46230")) {
                floorIndex = 1;
            } else if (location.getFloorIdentifier().equals("46231")) {
                floorIndex = 2;
            }
        }
        // Coordinates and accuracy are passed on unchanged from the SDK, together with the mapped
        // floor index.
        listener.onLocationChanged(location.getCoordinate().getLatitude(),
                location.getCoordinate().getLongitude(),
                floorIndex,
                location.getAccuracy());
    }

    /**
     * Status changes and errors are only logged under ZALTAREN and never reach the listener.
     */
    @Override
    public void onStatusChanged(LocationStatus status) {
        Log.i("ZALTAREN", "Status Changed " + status);
    }

    @Override
    public void onError(es.zaltaren.sdk.error.Error error) {
        Log.e("ZALTAREN", "An error occured " + error);
    }

    public class GpsServiceBinder extends Binder {

        public ZaltarenGpsService getService() {
            return ZaltarenGpsService.this;
        }
    }

    /**
     * Tears down in order: stop location updates, unregister the pause and resume receiver, then
     * on Android O and later leave the foreground state, removing the notification with it.
     */
    @Override
    public void onDestroy() {
        removeUpdates();
        unregisterReceiver(receiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    /**
     * Checks the same permissions as onCreate. If any is missing, the call is skipped and an
     * active subscription remains.
     */
    private void removeUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.FOREGROUND_SERVICE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED))  {
            // Removes this instance, the same object stored as locationListener, so it cancels a
            // request made by onStartCommand or by the resume broadcast.
            locationManager.removeUpdates(this);
        }
    }
}
