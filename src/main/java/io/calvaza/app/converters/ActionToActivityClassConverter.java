/*
 * Translates an action string emitted by the rules engine into the Activity class that should be
 * started for it. The whole mapping lives in one switch, so supporting a new action means adding
 * one case here. Any string without a matching case gives null, so a caller has to handle a null
 * class.
 */
package io.calvaza.app.converters;

import android.app.Activity;

import io.calvaza.android.common.Converter;
import io.calvaza.app.activities.BrowserActivity;
import io.calvaza.app.activities.ChooseLanguageActivity;
import io.calvaza.app.activities.FullscreenPoiNotificationActivity;
import io.calvaza.app.activities.GlossaryActivity;
import io.calvaza.app.activities.HomeActivity;
import io.calvaza.app.activities.MediaActivity;
import io.calvaza.app.activities.PoiDetailActivity;
import io.calvaza.app.activities.PoiListActivity;
import io.calvaza.app.activities.PoiMapActivity;
import io.calvaza.app.activities.ReaderActivity;
import io.calvaza.app.activities.SearchByRefActivity;
import io.calvaza.app.activities.TourDetailActivity;
import io.calvaza.app.activities.TourListActivity;
import io.calvaza.app.activities.UnavailableActivity;
import io.calvaza.app.activities.continuum.AddToFavoritesActivity;
import io.calvaza.app.activities.continuum.CollectionListActivity;

/**
 * Converts rules engine actions into activity classes
 */

public class ActionToActivityClassConverter implements Converter<String, Class<? extends Activity>> {

    /**
     * Maps a rules-engine action string to the activity that handles it. Both the "io.calvaza.man"
     * and "io.calvaza.android" prefixes occur, and each case must match its string exactly.
     */
    @Override
    public Class<? extends Activity> convert(String source) {
        // Declared final with no initializer, so the compiler's definite-assignment check forces
        // every branch, default included, to set it exactly once before the return.
        final Class<? extends Activity> clazz;

        // A String switch compares by hash and then equals, so matching is exact and
        // case-sensitive; a null source throws NullPointerException here instead of reaching
        // default.
        switch (source) {
            // Unlike the other glossary-style names, this constant carries an "ACTION_" segment,
            // so "io.calvaza.man.rulesengine.intent.action.LAUNCH_GLOSSARY" without it does not
            // match and falls through to default.
            case "io.calvaza.man.rulesengine.intent.action.ACTION_LAUNCH_GLOSSARY":
                clazz = GlossaryActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_MEDIA":
                clazz = MediaActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_READER":
                clazz = ReaderActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_DETAIL":
                clazz = PoiDetailActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_DETAIL":
                clazz = TourDetailActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_BROWSER":
                clazz = BrowserActivity.class;
                break;
            // Two different action names, one under each prefix, fall through to the same map
            // activity.
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_MAP":
            case "io.calvaza.man.rulesengine.intent.action.LAUNCH_EXPLORE":
                clazz = PoiMapActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_CHOOSE_LANGUAGE":
                clazz = ChooseLanguageActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_POI_LIST":
                clazz = PoiListActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_CONTINUUM_COLLECTION_LIST":
                clazz = CollectionListActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_TOUR_LIST":
                clazz = TourListActivity.class;
                break;
            case "io.calvaza.man.rulesengine.intent.action.LAUNCH_SEARCH_BY_REFERENCE":
                clazz = SearchByRefActivity.class;
                break;
            case "io.calvaza.android.rulesengine.intent.action.LAUNCH_TILESET":
                clazz = HomeActivity.class;
                break;
            case "io.calvaza.man.rulesengine.intent.action.LAUNCH_ADD_TO_FAVORITES":
                clazz = AddToFavoritesActivity.class;
                break;
            case "io.calvaza.man.rulesengine.intent.action.LAUNCH_FULLSCREEN_POI_NOTIFICATION":
                clazz = FullscreenPoiNotificationActivity.class;
                break;
            case "io.calvaza.man.rulesengine.intent.action.LAUNCH_UNAVAILABLE":
                clazz = UnavailableActivity.class;
                break;
            // Any unmatched action ends here, including a known action name under the other
            // prefix, e.g. "io.calvaza.android.rulesengine.intent.action.LAUNCH_EXPLORE" gives
            // null.
            default: {
                clazz = null;
            }
            break;
        }

        return clazz;
    }
}
