/*
 * Drives a ProgressBar from WebView load progress.
 */
package io.calvaza.app.android.webview.chrome;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the loading percentage on the progress bar.
 */
public class IndicatingProgressWebChromeClient extends WebChromeClient {

    private final ProgressBar progressBar;

    public IndicatingProgressWebChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Clears indeterminate mode so the bar shows the 0 to 100 value WebView passes, e.g. 45
        // fills it to 45 of the default max of 100.
        progressBar.setIndeterminate(false);
        progressBar.setProgress(newProgress);
    }
}
