/*
 * Fans one location callback out to several ZaltarenGpsServiceListener instances, in the order
 * they were passed.
 */
package io.calvaza.app.system.zaltaren.listeners;

import io.calvaza.app.system.zaltaren.ZaltarenGpsServiceListener;

import java.util.Arrays;
import java.util.List;

public class CompositeZaltarenGpsServiceListener implements ZaltarenGpsServiceListener {

    /**
     * Static factory with the same effect as the constructor.
     */
    public static ZaltarenGpsServiceListener compositeAccuwareGpsServiceListener(ZaltarenGpsServiceListener... accuwareGpsServiceListeners) {
        return new CompositeZaltarenGpsServiceListener(accuwareGpsServiceListeners);
    }

    private final List<ZaltarenGpsServiceListener> listeners;

    public CompositeZaltarenGpsServiceListener(ZaltarenGpsServiceListener... listeners) {
        // Arrays.asList wraps the passed array without copying, so the list is fixed-size and
        // later writes to that array change who is notified; an empty array makes every callback
        // do nothing.
        this.listeners = Arrays.asList(listeners);
    }

    @Override
    public void onLocationChanged(double latitude, double longitude, int floorId, float accuracyInMeters) {
        for (ZaltarenGpsServiceListener listener : listeners) {
            // An exception from one listener ends the loop, so later listeners miss that update.
            listener.onLocationChanged(latitude, longitude, floorId, accuracyInMeters);
        }
    }


}
