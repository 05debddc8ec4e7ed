package io.calvaza.android.utils.views;

import android.content.pm.ApplicationInfo;
import android.webkit.WebView;

import io.calvaza.android.utils.CalvazaUtils;
import io.calvaza.android.utils.converters.ObjectToJsonConverter;
import io.calvaza.android.utils.game.DefaultCalvazaGameBridge;
import io.calvaza.android.utils.game.JsNativeInterface;
import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;
import io.calvaza.android.utils.game.listeners.CompositeCalvazaGameListener;
import io.calvaza.android.utils.game.listeners.SetLocaleCalvazaGameListener;
import io.calvaza.android.utils.game.listeners.SetOrientationCalvazaGameListener;
import io.calvaza.android.utils.providers.AndroidOrientationProvider;

public class GameUtils {

    public static CalvazaGameBridge configureForCalvazaGames(WebView view, CalvazaGameListener calvazaGameListener) {

        // enable debugging on WebView for debuggable builds
        if ((view.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // to allow video playback without user interaction
        view.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // do not allow file URLs to access content from any origin
        view.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // disable zooming
        view.getSettings().setBuiltInZoomControls(false);

        // allow file URLs to access other file URLs
        view.getSettings().setAllowFileAccessFromFileURLs(true);

        // setWideViewport to true in order to load viewport and prevent mobile optimized site
        view.getSettings().setUseWideViewPort(true);

        view.getSettings().setJavaScriptEnabled(true);

        AndroidOrientationProvider orientationProvider = new AndroidOrientationProvider(view.getContext().getApplicationContext());

        DefaultCalvazaGameBridge calvazaGameBridge = new DefaultCalvazaGameBridge(view, new ObjectToJsonConverter());

        CompositeCalvazaGameListener calvazaGameListenerComposite = CompositeCalvazaGameListener.compositeCalvazaGameListener(
                calvazaGameListener,
                new SetLocaleCalvazaGameListener(calvazaGameBridge, CalvazaUtils.utilsLocaleProvider()),
                new SetOrientationCalvazaGameListener(calvazaGameBridge, orientationProvider)
        );

        calvazaGameListenerComposite.onBridgeAttached(calvazaGameBridge);

        // Adding unified JsNativeInterface.
        view.addJavascriptInterface(new JsNativeInterface(calvazaGameListenerComposite), "JsNativeInterface");

        return calvazaGameBridge;
    }

}
