/*
 * Android service that, once started, ranges for every beacon and hands each ranging result to a
 * BeaconServiceListener. The constructor registers the service with the BeaconManager as its
 * ranging callback, onStartCommand starts ranging once, and onDestroy stops it and clears the
 * started flag so a later start can begin again. The service cannot be bound.
 */
package io.calvaza.android.geolocation.beacon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.calvaza.android.geolocation.beacon.listener.BeaconServiceListener;
import io.calvaza.android.geolocation.beacon.manager.BeaconManager;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public abstract class BeaconService extends Service implements RangeNotifier {

    /**
     * Null identifiers make the region match any beacon, whatever its ids.
     */
    public static final Region ALL_BEACONS_REGION = new Region("all-beacons", null, null, null);

    private final BeaconServiceListener listener;
    private final BeaconManager beaconManager;
    private boolean isStarted;

    public BeaconService(BeaconServiceListener listener, BeaconManager beaconManager) {
        this.listener = listener;
        this.beaconManager = beaconManager;
        beaconManager.setRangingListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated startService calls reach here too; the flag keeps ranging from being started a
        // second time for the same region.
        if (!isStarted) {
            isStarted = true;
            beaconManager.startRanging(ALL_BEACONS_REGION);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        beaconManager.stopRanging(ALL_BEACONS_REGION);
        isStarted = false;
        super.onDestroy();
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beaconList, Region region) {
        // The collection is passed on as ranging delivers it, without filtering by region or
        // distance.
        listener.onBeaconsDiscovered(beaconList);
    }
}
