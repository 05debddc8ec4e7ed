/*
 * Links each screen name string to an intent action from ScreenActions and a flag telling whether
 * that screen needs GPS. Callers find a constant by its name through hasName.
 */
package io.calvaza.app.constants;

public enum JsScreenName {
    SEARCH_BY_REFERENCE("SearchByReference", ScreenActions.SEARCH_BY_REFERENCE_ACTION, false),
    EXPLORE("Explore", ScreenActions.EXPLORE_ACTION, true),
    ADD_TO_FAVORITES("AddToFavorites", ScreenActions.ADD_TO_FAVORITES_ACTION, false),
    UNAVAILABLE("Unavailable", ScreenActions.UNAVAILABLE_ACTION, false),
    GLOSSARY("Glossary", ScreenActions.GLOSSARY_ACTION, false),
    /**
     * Unlike the other names, this one starts with a lowercase letter, and matching is exact.
     */
    FULLSCREEN_POI_NOTIFICATION("fullscreenPoiNotification", ScreenActions.FULLSCREEN_POI_NOTIFICATION_ACTION, true);

    private final String jsName;
    private final String androidAction;
    private final boolean needGps;

    JsScreenName(final String jsName, final String androidAction, final boolean needGps) {
        this.jsName = jsName;
        this.androidAction = androidAction;
        this.needGps = needGps;
    }

    public boolean hasName(final String screenName) {
        // Case-sensitive: "Explore" matches EXPLORE but "explore" does not, and a null argument
        // returns false.
        return jsName.equals(screenName);
    }

    public String androidAction() {
        return androidAction;
    }

    public boolean needGps() {
        return needGps;
    }
}
