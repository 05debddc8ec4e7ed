/*
 * Passes each plugged or unplugged event to a fixed array of listeners. The array is supplied
 * through the static factory or the constructor.
 */
package io.calvaza.android.kiosk.listeners.device;

import io.calvaza.android.kiosk.listeners.KioskDeviceListener;

/**
 * Passes each event to every listener, in order.
 */
public class CompositeKioskDeviceListener implements KioskDeviceListener {

    public static KioskDeviceListener compositeKioskDeviceListener(KioskDeviceListener... listeners) {
        return new CompositeKioskDeviceListener(listeners);
    }

    /**
     * The varargs array is kept as given. An empty call makes every event a no-op, and a listener
     * that throws stops the listeners after it from being called.
     */
    private final KioskDeviceListener[] listeners;

    public CompositeKioskDeviceListener(KioskDeviceListener... listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onDevicePlugged() {
        for (KioskDeviceListener listener : listeners) {
            listener.onDevicePlugged();
        }
    }

    @Override
    public void onDeviceUnplugged() {
        for (KioskDeviceListener listener : listeners) {
            listener.onDeviceUnplugged();
        }
    }
}
