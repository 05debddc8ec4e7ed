/*
 * Maps each script call's event name through GameEvent.gameEventFor and hands it with its data to
 * the listener, on the thread WebView uses for script calls.
 */
package io.calvaza.android.utils.game;

import android.webkit.JavascriptInterface;

/**
 * Object the game page calls as window.JsNativeInterface.communicate(event[, data]).
 */
public class JsNativeInterface {

    private final CalvazaGameListener listener;

    public JsNativeInterface(CalvazaGameListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void communicate(String event) {
        // Data is null when the page sends only the event.
        communicate(event, null);
    }

    @JavascriptInterface
    public void communicate(String event, String data) {
        listener.onEventReceived(GameEvent.gameEventFor(event), data);
    }
}
