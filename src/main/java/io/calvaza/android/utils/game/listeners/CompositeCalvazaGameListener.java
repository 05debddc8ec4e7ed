/*
 * Fans out both listener callbacks to a fixed array of listeners built through the static factory;
 * the array order is the call order, and a listener that throws stops the ones after it.
 */
package io.calvaza.android.utils.game.listeners;

import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;
import io.calvaza.android.utils.game.GameEvent;

/**
 * Hands each call to every listener, in order.
 */
public class CompositeCalvazaGameListener implements CalvazaGameListener {

    private final CalvazaGameListener[] listeners;

    private CompositeCalvazaGameListener(CalvazaGameListener... listeners) {
        // The varargs array is kept as passed, not copied, so later changes to a caller's array
        // change who is called.
        this.listeners = listeners;
    }

    public static CompositeCalvazaGameListener compositeCalvazaGameListener(CalvazaGameListener... listeners) {
        return new CompositeCalvazaGameListener(listeners);
    }

    @Override
    public void onBridgeAttached(CalvazaGameBridge bridge) {
        for (CalvazaGameListener listener : listeners) {
            listener.onBridgeAttached(bridge);
        }
    }

    @Override
    public void onEventReceived(GameEvent event, String data) {
        for (CalvazaGameListener listener : listeners) {
            listener.onEventReceived(event, data);
        }
    }
}
