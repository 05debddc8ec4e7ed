/*
 * Forwards WebChromeClient callbacks to several clients in turn, so that separate objects can
 * handle the title and the progress of one WebView. Only onReceivedTitle and onProgressChanged are
 * forwarded; all other callbacks keep the base WebChromeClient behaviour.
 */
package io.calvaza.app.android.webview.chrome;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;

public class CompositeWebChromeClient extends WebChromeClient {

    private final List<WebChromeClient> clients;

    private CompositeWebChromeClient(final WebChromeClient... client) {
        // Clients are called in the order they were passed to the factory.
        this.clients = Arrays.asList(client);
    }

    /**
     * Returns the base type, so callers see the result as an ordinary WebChromeClient.
     */
    public static WebChromeClient compositeWebChromeClient(final WebChromeClient... clients) {
        return new CompositeWebChromeClient(clients);
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        for (final WebChromeClient client : this.clients) {
            client.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        for (final WebChromeClient client : this.clients) {
            client.onProgressChanged(view, newProgress);
        }
    }
}
