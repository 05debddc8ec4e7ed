package io.calvaza.android.utils.game;

/**
 * Sends events from the app to the game page.
 */
public interface CalvazaGameBridge {

    CalvazaGameBridge NO_OP = new CalvazaGameBridge() {
        @Override
        public void sendEvent(GameEvent gameEvent, Object data) {
        }
    };

    void sendEvent(GameEvent gameEvent, Object data);
}
