/*
 * Maps each game event to the string used for it in the page messages, and maps those strings back
 * to events.
 */
package io.calvaza.android.utils.game;

/**
 * Definition of the game event data exchanged between an HTML5 game and the
 * WebView hosting the rendition.
 */
public enum GameEvent {
    EVENT_UNKNOWN("event.unknown"),
    EVENT_LEGACY_END("event.end"),
    EVENT_APP_PREPARED("event.onPrepare"),
    EVENT_APP_READY("event.onReady"),
    EVENT_APP_STARTED("event.onStart"),
    EVENT_APP_ABORTED("event.onAbort"),
    EVENT_APP_ENDED("event.onEnd"),
    EVENT_REQUEST_SCREENSHOT("event.requestScreenshot"),
    EVENT_SCREENSHOT_TAKEN("event.onScreenshotTaken"),
    EVENT_SET_LOCALE("data.locale"),
    EVENT_SET_ORIENTATION("data.orientation"),
    EVENT_LOAD_FILE("data.file"),
    EVENT_LOAD_TOKEN("data.token");

    private final String value;

    GameEvent(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    /**
     * Searches the constants one by one for an exact, case-sensitive match. An unknown string or
     * null falls back to EVENT_UNKNOWN instead of throwing.
     */
    public static GameEvent gameEventFor(String eventToCheck) {
        for (GameEvent g : values()) {
            if (g.value.equals(eventToCheck)) {
                return g;
            }
        }
        return EVENT_UNKNOWN;
    }
}
