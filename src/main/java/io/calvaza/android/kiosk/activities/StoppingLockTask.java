package io.calvaza.android.kiosk.activities;

/**
 * Marks an activity during which lock task mode is stopped.
 */
public interface StoppingLockTask {
}
