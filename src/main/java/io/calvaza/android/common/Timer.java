/*
 * Schedules a Runnable once after a delay or repeatedly, in milliseconds.
 */
package io.calvaza.android.common;

public interface Timer {

    void scheduleAtFixedRate(Runnable runnable, long delayMs, long periodMs);

    void scheduleWithDelay(Runnable runnable, long delayMs);
}
