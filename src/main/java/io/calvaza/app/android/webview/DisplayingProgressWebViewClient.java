/*
 * Shows an indeterminate progress bar while a WebView page loads and hides it once the page
 * finishes.
 */
package io.calvaza.app.android.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class DisplayingProgressWebViewClient extends WebViewClient {

    private final ProgressBar progressBar;

    public DisplayingProgressWebViewClient(final ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Indeterminate because the page-start callback carries no progress value; GONE on finish
        // also releases the bar's layout space.
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
    }
}
