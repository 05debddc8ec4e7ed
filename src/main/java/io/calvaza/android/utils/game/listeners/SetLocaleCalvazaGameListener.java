/*
 * Reads the locale from the provider each time EVENT_APP_PREPARED arrives, so a repeated prepared
 * event sends the value current at that moment, not at construction.
 */
package io.calvaza.android.utils.game.listeners;

import io.calvaza.android.common.Provider;
import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;
import io.calvaza.android.utils.game.GameEvent;

/**
 * Tells the game the app's locale once the game reports it is prepared.
 */
public class SetLocaleCalvazaGameListener implements CalvazaGameListener {

    private final CalvazaGameBridge bridge;
    private final Provider<String> localeProvider;

    public SetLocaleCalvazaGameListener(CalvazaGameBridge bridge, Provider<String> localeProvider) {
        this.bridge = bridge;
        this.localeProvider = localeProvider;
    }

    /**
     * The bridge handed here is ignored; events go to the one given to the constructor.
     */
    @Override
    public void onBridgeAttached(CalvazaGameBridge bridge) {
    }

    @Override
    public void onEventReceived(GameEvent event, String data) {
        // Any other event, and its data, is ignored.
        if (event == GameEvent.EVENT_APP_PREPARED) {
            bridge.sendEvent(GameEvent.EVENT_SET_LOCALE, localeProvider.get());
        }
    }
}
