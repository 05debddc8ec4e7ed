package io.calvaza.android.kiosk.throwables;

/**
 * Thrown when lock task mode is required but the app is not the device owner.
 */
public class IllegalDeviceStateException extends RuntimeException {

    public IllegalDeviceStateException() {
        super("The app is not the device owner: lock task mode cannot start.");
    }
}
