package io.calvaza.android.map.listeners;

import android.os.Handler;

import io.calvaza.android.map.MapWrapperView;

/**
 * Hides the controls after the given delay.
 */
public class HidingControlsWithDelayMapWrapperListener extends NoOpMapWrapperListener implements Runnable {
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so this listener
     * must be created on a thread that has one.
     */
    private final Handler handler = new Handler();
    private final long delay;
    private MapWrapperView wrapper;

    protected HidingControlsWithDelayMapWrapperListener(long delay) {
        this.delay = delay;
    }

    public static HidingControlsWithDelayMapWrapperListener hidingControlsMapWrapperListener(long delay) {
        return new HidingControlsWithDelayMapWrapperListener(delay);
    }

    @Override
    public void onMapAttached(MapWrapperView mapWrapperView) {
        wrapper = mapWrapperView;
        // Each attach replaces any pending hide with one after the delay in milliseconds, keeping
        // the view until it runs.
        handler.removeCallbacks(this);
        handler.postDelayed(this, delay);
    }

    @Override
    public void onMapInteraction(MapWrapperView mapWrapperView) {
        // Any interaction drops the pending hide, and nothing reschedules it.
        cancel();
    }

    protected void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        wrapper.hideControls();
        // The reference is released once the controls are hidden.
        wrapper = null;
    }
}
