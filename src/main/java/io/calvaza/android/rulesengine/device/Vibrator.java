/*
 * Lets engine code vibrate the device for a given duration.
 */
package io.calvaza.android.rulesengine.device;

public interface Vibrator {

    void vibrate(long duration);
}
