/*
 * Activity lifecycle callback that also acts as the ServiceConnection for a GpsService subclass.
 * Each resumed activity binds to the service with auto-create, and once connected the service is
 * switched to its foreground update rate; on pause it is switched back to background and unbound.
 * The connected instance is kept in a field shared across all activities, since one callback
 * object serves them all.
 */
package io.calvaza.android.geolocation.gps;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

public class BackgroundingGpsActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks,
        ServiceConnection {

    private final Class<? extends GpsService> gpsServiceClass;

    private GpsService gpsService;

    public BackgroundingGpsActivityLifecycleCallback(Class<? extends GpsService> gpsServiceClass) {
        this.gpsServiceClass = gpsServiceClass;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // no need
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // no need
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Binds with this same object as the connection, so the connection callbacks below update
        // the shared field.
        Intent serviceIntent = new Intent(activity, gpsServiceClass);
        activity.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The field is still null when an activity pauses before the connection arrives; then only
        // the unbind happens. Unbinding does not call onServiceDisconnected, so the field keeps
        // pointing at the last instance.
        if (gpsService != null) {
            gpsService.setBackground();
        }
        activity.unbindService(this);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // no need
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // no need
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // no need
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast relies on the binder coming from GpsService.onBind. setForeground only
        // re-registers updates if the service was also started with startService.
        gpsService = ((GpsService.GpsServiceBinder) iBinder).getService();
        gpsService.setForeground();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Called when the connection is lost, not on a normal unbind.
        gpsService = null;
    }
}
