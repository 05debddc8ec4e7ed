package io.calvaza.android.utils.game;

/**
 * Receives the events the game page sends to the app.
 */
public interface CalvazaGameListener {

    void onBridgeAttached(CalvazaGameBridge bridge);

    void onEventReceived(GameEvent event, String data);
}
