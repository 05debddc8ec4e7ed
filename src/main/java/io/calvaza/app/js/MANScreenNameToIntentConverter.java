/*
 * Maps a screen name to an Intent that carries the fixed action for that screen, so a caller can
 * launch the screen by its name. Matching is exact and case-sensitive. A null or unknown name
 * yields null. The Explore name also clears the search repository's filters before its Intent is
 * built.
 */
package io.calvaza.app.js;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;

public class MANScreenNameToIntentConverter implements Converter<String, Intent> {

    private static final String EXPLORE = "Explore";
    private static final String SEARCH_BY_REFERENCE = "SearchByReference";
    private static final String ADD_TO_FAVORITES = "AddToFavorites";
    private static final String UNAVAILABLE = "Unavailable";
    private static final String GLOSSARY = "Glossary";
    private static final String FULLSCREEN_POI_NOTIFICATION = "fullscreenPoiNotification";

    public MANScreenNameToIntentConverter() {

    }

    @Override
    public Intent convert(String screenName) {
        // The constant is on the left of equals, so a null screenName falls through every branch
        // to the null return instead of throwing.
        if (EXPLORE.equals(screenName)) {
            // Clearing the filters happens during conversion itself. Each Explore conversion
            // resets search filters, even if the returned Intent is never launched.
            TourRepositoryInjector.searchRepository().clearFilters();
            return new Intent("io.calvaza.man.rulesengine.intent.action.LAUNCH_EXPLORE");
        } else if (SEARCH_BY_REFERENCE.equals(screenName)) {
            return new Intent("io.calvaza.man.rulesengine.intent.action.LAUNCH_SEARCH_BY_REFERENCE");
        } else if (ADD_TO_FAVORITES.equals(screenName)) {
            return new Intent("io.calvaza.man.rulesengine.intent.action.LAUNCH_ADD_TO_FAVORITES");
        } else if (UNAVAILABLE.equals(screenName)) {
            return new Intent("io.calvaza.man.rulesengine.intent.action.LAUNCH_UNAVAILABLE");
        } else if (GLOSSARY.equals(screenName)) {
            return new Intent("io.calvaza.man.rulesengine.intent.action.ACTION_LAUNCH_GLOSSARY");
        }else if(FULLSCREEN_POI_NOTIFICATION.equals(screenName)){
            return new Intent("io.calvaza.man.rulesengine.intent.action.LAUNCH_FULLSCREEN_POI_NOTIFICATION");
        } else {
            return null;
        }
    }
}
