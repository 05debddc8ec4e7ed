/*
 * Copies each page title the WebView reports into the given text view.
 */
package io.calvaza.app.android.webview.chrome;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;

public class SettingTitleWebChromeClient extends WebChromeClient {

    private final AppCompatTextView textView;

    public SettingTitleWebChromeClient(final AppCompatTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        // Each new title replaces the previous text.
        textView.setText(title);
    }
}
