/*
 * Shows a web page inside the app under a browser-style header. The header title follows the page
 * title, and a progress bar shows loading. The WebView client and a composite chrome client share
 * the same progress bar and title view. BrowserPresenter receives the asset id and URL from the
 * intent and, through the BrowserView callback loadUrl, decides which URL is loaded. Views and
 * clients are set up before the presenter starts, so the first loadUrl call finds them ready.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.android.webview.DisplayingProgressWebViewClient;
import io.calvaza.app.android.webview.chrome.CompositeWebChromeClient;
import io.calvaza.app.android.webview.chrome.IndicatingProgressWebChromeClient;
import io.calvaza.app.android.webview.chrome.SettingTitleWebChromeClient;
import io.calvaza.app.injectors.network.FileDownloaderInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.presenters.BrowserPresenter;
import io.calvaza.app.mvp.views.BrowserView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.textview.IndentationLevel;

public class BrowserActivity extends BaseActivity implements BrowserView {

    private WebView webView;
    private ProgressBar progressBar;

    private BrowserPresenter presenter;

    @Override
    protected HeaderManager headerManager() {
        // Replaces the base class's no-header manager, so setContentView wraps the layout with the
        // browser header, and header_title is found there.
        return HeaderManagerInjector.browserHeaderManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_browser);

        final AppCompatTextView title = findViewById(R.id.header_title);
        // The header title gets the title-level font and the browser header text style from the UI
        // settings.
        CalvazaUi.calvazaUiApplier().setFont(title, IndentationLevel.TITLE.jsonKey());
        CalvazaUi.calvazaUiApplier().setTextStyle(title, "template.mobile2.browser.header.title.text.style");

        progressBar = findViewById(R.id.browser_progress);

        webView = findViewById(R.id.browser_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new DisplayingProgressWebViewClient(progressBar));
        // The composite chrome client forwards events to both clients, so a single WebChromeClient
        // slot can drive both the title and the progress bar.
        webView.setWebChromeClient(CompositeWebChromeClient.compositeWebChromeClient(
                new SettingTitleWebChromeClient(title),
                new IndicatingProgressWebChromeClient(progressBar)
        ));

        presenter = new BrowserPresenter(
                this,
                TourRepositoryInjector.tourRepository(),
                FileDownloaderInjector.unzippingFileDownloader(),
                AndroidDataSerializer.assetIdFrom(getIntent()),
                AndroidDataSerializer.urlFrom(getIntent()));

        presenter.startPresenting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter after the activity is destroyed.
        presenter.stopPresenting();
    }

    @Override
    public void loadUrl(String url) {
        // The bar is set to indeterminate before loading starts. After that, the clients given the
        // same bar in onCreate take over updating it.
        progressBar.setIndeterminate(true);
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        // Only delegates to the framework. The WebView is neither paused nor resumed here.
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
