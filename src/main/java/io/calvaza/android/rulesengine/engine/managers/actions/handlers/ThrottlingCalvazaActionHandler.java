/*
 * Spaces out action calls to the wrapped handler so that successive calls are at least
 * minDurationBetweenCalls apart, measured with the supplied timestamp provider. Calls that arrive
 * too soon are not dropped; they are scheduled on the timer for the next free slot. Invalid-action
 * reports pass through at once.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.Timer;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;

import java.util.Map;

/**
 * Wrapper around another {@link CalvazaActionHandler} that prevents more than one call per specified duration.
 *
 * Subsequent calls are pushed in the future in a timely manner to prevent bursts.
 *
 */
public class ThrottlingCalvazaActionHandler implements CalvazaActionHandler {

    private final CalvazaActionHandler actionHandler;
    private final Provider<Long> timestampProvider;
    private final Timer timer;
    private final long minDurationBetweenCalls;
    /**
     * Time of the last call that ran or was booked. It starts at zero, so the first call runs at
     * once whenever the timestamp exceeds the minimum duration.
     */
    private long lastCallTime;

    public ThrottlingCalvazaActionHandler(
            CalvazaActionHandler actionHandler,
            Provider<Long> timestampProvider,
            Timer timer,
            long minDurationBetweenCalls) {
        this.actionHandler = actionHandler;
        this.timestampProvider = timestampProvider;
        this.timer = timer;
        this.minDurationBetweenCalls = minDurationBetweenCalls;
    }

    @Override
    public void onInvalidAction(String jsonContent) {
        actionHandler.onInvalidAction(jsonContent);
    }

    @Override
    public void onActionCalled(ActionName name, Map<String, String> args) {
        long currentTime = timestampProvider.get();
        // The gap must be strictly greater: with a minimum of 100, calls at 1000 and 1100 differ
        // by exactly 100, so the second is scheduled with delay 0.
        if (currentTime - lastCallTime > minDurationBetweenCalls) {
            lastCallTime = currentTime;
            actionHandler.onActionCalled(name, args);
        } else {
            // Books the slot after the last one: with a minimum of 100 and a call run at 1000,
            // calls at 1050 and 1060 get slots 1100 and 1200, so delays 50 and 140.
            lastCallTime += minDurationBetweenCalls;
            timer.scheduleWithDelay(new DelayedActionCalledRunnable(name, args), lastCallTime - currentTime);
        }
    }

    private class DelayedActionCalledRunnable implements Runnable {

        private final ActionName name;
        /**
         * The args map is held by reference, so changes made to it before the delayed run are seen
         * by the wrapped handler.
         */
        private final Map<String, String> args;

        private DelayedActionCalledRunnable(ActionName name, Map<String, String> args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public void run() {
            actionHandler.onActionCalled(name, args);
        }
    }
}
