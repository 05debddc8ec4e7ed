/*
 * Intent action strings used to launch each screen, which JsScreenName pairs with its screen
 * names. Each one shares the same package-style prefix.
 */
package io.calvaza.app.constants;

public class ScreenActions {

    public static final String SEARCH_BY_REFERENCE_ACTION = "io.calvaza.man.rulesengine.intent.action.LAUNCH_SEARCH_BY_REFERENCE";
    public static final String EXPLORE_ACTION = "io.calvaza.man.rulesengine.intent.action.LAUNCH_EXPLORE";
    public static final String ADD_TO_FAVORITES_ACTION = "io.calvaza.man.rulesengine.intent.action.LAUNCH_ADD_TO_FAVORITES";
    public static final String UNAVAILABLE_ACTION = "io.calvaza.man.rulesengine.intent.action.LAUNCH_UNAVAILABLE";
    /**
     * Its last segment begins with ACTION_, unlike the other actions, so it must be matched
     * exactly as written.
     */
    public static final String GLOSSARY_ACTION = "io.calvaza.man.rulesengine.intent.action.ACTION_LAUNCH_GLOSSARY";
    public static final String FULLSCREEN_POI_NOTIFICATION_ACTION = "io.calvaza.man.rulesengine.intent.action.LAUNCH_FULLSCREEN_POI_NOTIFICATION";
}
