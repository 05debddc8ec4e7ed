/*
 * Sends game events to the page in a WebView by building a javascript: URL that calls
 * jsInterface.communicate. The first argument is the event's string value, and the second, when
 * present, is the data as JSON. The URL is loaded by a Runnable posted to the WebView, so the load
 * runs on the view's UI thread whatever thread calls sendEvent.
 */
package io.calvaza.android.utils.game;

import android.webkit.WebView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;

public class DefaultCalvazaGameBridge implements CalvazaGameBridge {

    private final WebView webView;
    private final Converter<Object, String> objectToJsonConverter;

    public DefaultCalvazaGameBridge(WebView webView,
                                  Converter<Object, String> objectToJsonConverter) {
        this.webView = webView;
        this.objectToJsonConverter = objectToJsonConverter;
    }

    @Override
    public void sendEvent(GameEvent gameEvent, Object data) {
        StringBuilder builder = new StringBuilder("javascript:jsInterface")
                .append(".communicate(\"")
                .append(gameEvent.value())
                .append("\"");

        String dataAsJson = objectToJsonConverter.convert(data);

        // When the JSON is judged empty, the call gets only the event argument, as in
        // jsInterface.communicate("event.onScreenshotTaken").
        if (StringUtils.isNotEmpty(dataAsJson)) {
            builder.append(", ").append(dataAsJson).append("");
        }

        builder.append(")");

        final String webViewAction = builder.toString();

        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(webViewAction.toString());
            }
        });
    }
}
