/*
 * Each EVENT_APP_PREPARED triggers one EVENT_SET_ORIENTATION whose value is read from the provider
 * right then, so it reflects the configuration at the time of the event, not at construction.
 */
package io.calvaza.android.utils.game.listeners;

import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;
import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.providers.AndroidOrientationProvider;

/**
 * Tells the game the screen orientation once the game reports it is prepared.
 */
public class SetOrientationCalvazaGameListener implements CalvazaGameListener {

    private final CalvazaGameBridge bridge;
    private final AndroidOrientationProvider orientationProvider;

    public SetOrientationCalvazaGameListener(CalvazaGameBridge bridge, AndroidOrientationProvider orientationProvider) {
        this.bridge = bridge;
        this.orientationProvider = orientationProvider;
    }

    /**
     * Ignores the bridge passed at attach time; sending goes through the constructor's bridge.
     */
    @Override
    public void onBridgeAttached(CalvazaGameBridge bridge) {
    }

    @Override
    public void onEventReceived(GameEvent event, String data) {
        // Other events are dropped.
        if (event == GameEvent.EVENT_APP_PREPARED) {
            bridge.sendEvent(GameEvent.EVENT_SET_ORIENTATION, orientationProvider.get());
        }
    }
}
