/*
 * Hosts a web-based game in a WebView. onCreate wires the WebView to the game listener and sets
 * its options. It then starts a presenter with the tour repository, an unzipping downloader and
 * the asset id from the intent. The presenter drives the screen through the GameView methods (show
 * or hide the loader, load a URL), and game events arriving through the listener can close the
 * activity.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;
import io.calvaza.android.utils.views.GameUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.network.FileDownloaderInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.presenters.GamePresenter;
import io.calvaza.app.mvp.views.GameView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;

public class GameActivity extends BaseActivity implements GameView {

    private final CalvazaGameActivityListener gameListener = new CalvazaGameActivityListener();

    private View progressView;
    private WebView webView;
    private GamePresenter presenter;

    @NonNull
    @Override
    protected HeaderManager headerManager() {
        return HeaderManagerInjector.gameHeaderManager();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game);
        webView = findViewById(R.id.game_webview);
        // Game events from the page come back through gameListener.onEventReceived.
        GameUtils.configureForCalvazaGames(webView, gameListener);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // Pages loaded from file URLs may read other local files. Universal access stays off, so
        // those pages can't reach other origins.
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Audio and video can start without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setUseWideViewPort(true);
        // JavaScript must be on, because the game runs as page script.
        webSettings.setJavaScriptEnabled(true);

        progressView = findViewById(R.id.game_progress);

        // Both views are looked up before the presenter starts, because its GameView callbacks use
        // them.
        presenter = new GamePresenter(this,
                TourRepositoryInjector.tourRepository(),
                FileDownloaderInjector.unzippingFileDownloader(),
                AndroidDataSerializer.assetIdFrom(getIntent()));
        presenter.startPresenting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stopPresenting();
    }

    @Override
    public void displayLoader() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void loadUrl(String path) {
        webView.loadUrl(path);
    }

    private class CalvazaGameActivityListener implements CalvazaGameListener {

        @Override
        public void onEventReceived(GameEvent event, String data) {
            switch (event) {
                // The legacy end, ended and aborted events close the screen; every other event is
                // ignored.
                case EVENT_LEGACY_END:
                case EVENT_APP_ENDED:
                case EVENT_APP_ABORTED:
                    finish();
                    break;
                default:

            }
        }

        @Override
        public void onBridgeAttached(CalvazaGameBridge bridge) {

        }
    }
}
