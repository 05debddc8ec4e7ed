/*
 * Sends screen views, touches, navigations and searches to an AT Internet tracker configured at
 * construction. Each tracking name is first resolved to text through CalvazaUi under a prefix key,
 * except in trackNavigationByValue, which takes the text as given. A null or empty text sends
 * nothing. Every sent event gets a language entry in its custom object and a "(prefix) " label
 * from the locale repository. Both depend on the locale state at send time.
 */
package io.calvaza.app.managers;

import android.content.Context;
import android.util.Log;

import com.atinternet.tracker.ATInternet;
import com.atinternet.tracker.Gesture;
import com.atinternet.tracker.Screen;
import com.atinternet.tracker.Tracker;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.mvp.repository.LocaleRepository;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {
    private static final String TAG = AnalyticsManager.class.getSimpleName();
    private static final String SITE_STAGING = "YOUR_STAGING_SITE_ID";
    private static final String SITE_RELEASE = "YOUR_RELEASE_SITE_ID";
    private static final String ANALYTICS_PREFIX = "template.mobile2.analytics.";
    private static final String ANALYTICS_SCREEN_PREFIX = "template.mobile2.analytics.screen.";

    private final Tracker atInternetAnalyticsTracker;
    private final LocaleRepository localeRepository;

    public AnalyticsManager(final Context context, final LocaleRepository localeRepository) {
        atInternetAnalyticsTracker = ATInternet.getInstance().getDefaultTracker();

        HashMap<String, Object> config = new HashMap<String, Object>() {{
            put("site", SITE_RELEASE);
            put("log", "logc412");
            put("logSSL", "logs1412");
        }};

        // The callback only logs once the tracker has taken the configuration.
        atInternetAnalyticsTracker.setConfig(config, ()-> Log.d(TAG, "Configuration Debug ? " + "false " + "is now set with Site Id " + SITE_RELEASE));
        this.localeRepository = localeRepository;
    }

    public Tracker getTracker() {
        return atInternetAnalyticsTracker;
    }

    public void trackScreen(final String trackingName) {
        // A fresh HashMap is passed because the tracking methods put into the map. An immutable
        // map would throw there.
        trackScreen(trackingName, new HashMap<>());
    }

    public void trackScreen(final String trackingName, Map<String, Object> customObject) {
        // Screens use their own key namespace. trackScreen("home") reads the key
        // template.mobile2.analytics.screen.home, while the other tracking methods use
        // template.mobile2.analytics.home.
        String trackingTxt = CalvazaUi.calvazaUiRetriever().getText(ANALYTICS_SCREEN_PREFIX + trackingName);
        if (trackingTxt != null && !trackingTxt.isEmpty()) {
            // The caller's map is changed in place. A map the caller keeps and reuses will still
            // hold the language entry after the call.
            customObject.put("language",localeRepository.getLocale());
            Screen screen = atInternetAnalyticsTracker.Screens().add(appendLanguagePrefix(trackingTxt));
            screen.CustomObjects().add(customObject);
            screen.sendView();
            Log.d(TAG, "SEND SCREEN : " + trackingTxt + " and object " + customObject);
        }
    }

    public void trackTouch(final String trackingName) {
        trackTouch(trackingName, new HashMap<>());
    }

    public void trackTouch(final String trackingName, final Map<String, Object> customObject) {
        // Touches, navigations and searches share this prefix, so one key can serve more than one
        // event kind.
        final String trackingTxt = CalvazaUi.calvazaUiRetriever().getText(ANALYTICS_PREFIX + trackingName);
        if (trackingTxt != null && !trackingTxt.isEmpty()) {
            customObject.put("language",localeRepository.getLocale());
            Gesture g = atInternetAnalyticsTracker.Gestures().add(appendLanguagePrefix(trackingTxt));
            g.CustomObjects().add(customObject);
            g.sendTouch();
            Log.d(TAG, "SEND Gestures : " + trackingTxt + " and object " + customObject);
        }
    }

    public void trackNavigation(final String trackingName) {
        trackNavigation(trackingName, new HashMap<>());
    }

    public void trackNavigation(final String trackingName, Map<String, Object> customObject) {
        final String trackingTxt = CalvazaUi.calvazaUiRetriever().getText(ANALYTICS_PREFIX + trackingName);
        // A null lookup result is passed on unchanged and is filtered out in
        // trackNavigationByValue.
        trackNavigationByValue(trackingTxt, customObject);
    }

    public void trackNavigationByValue(final String trackingTxt) {
        trackNavigationByValue(trackingTxt, new HashMap<>());
    }

    //--------------------------------------------------------------------------------------
    //The value is already resolved, no lookup is done
    //--------------------------------------------------------------------------------------

    public void trackNavigationByValue(final String trackingTxt, final Map<String, Object> customObject) {
        if (trackingTxt != null && !trackingTxt.isEmpty()) {
            customObject.put("language",localeRepository.getLocale());
            Gesture g = atInternetAnalyticsTracker.Gestures().add(appendLanguagePrefix(trackingTxt));
            g.CustomObjects().add(customObject);
            // Sent as a navigation gesture, where trackTouch sends the same kind of gesture as a
            // touch.
            g.sendNavigation();
            Log.d(TAG, "SEND Navigation : " + trackingTxt + " and object " + customObject);
        }
    }

    public void trackSearchByValue(final String trackingName) {
        // This method has no overload taking a custom object, so the map only ever holds the
        // language entry.
        Map<String, Object> customObject = new HashMap<>();

        // The name is resolved under the general prefix, as in trackTouch, and the result is then
        // sent as a search gesture.
        final String trackingTxt = CalvazaUi.calvazaUiRetriever().getText(ANALYTICS_PREFIX + trackingName);
        if (trackingTxt != null && !trackingTxt.isEmpty()) {
            customObject.put("language", localeRepository.getLocale());
            Gesture g = atInternetAnalyticsTracker.Gestures().add(appendLanguagePrefix(trackingTxt));
            g.CustomObjects().add(customObject);
            g.sendSearch();
            Log.d(TAG, "SEND Navigation : " + trackingTxt + " and object " + customObject);
        }
    }

    //--------------------------------------------------------------------------------------
    //Prefix the tracked value with the language tag
    //--------------------------------------------------------------------------------------

    private String appendLanguagePrefix(final String originalString) {
        // With a locale prefix of "fr", the text "Home" becomes "(fr) Home".
        String appendedString = "(" + localeRepository.getLocalePrefix() + ") ";
        appendedString = appendedString.concat(originalString);
        return appendedString;
    }
}
