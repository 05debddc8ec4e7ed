/*
 * Answers per-POI and per-tour display questions by calling named functions in the rules script
 * through a JsEngine and returning their results. Each method formats one function call with the
 * id as a double-quoted JavaScript string argument. It then asks the engine for a boolean or a
 * string. The bridge holds no state beyond the engine, and the functions it calls must already be
 * defined in the engine's context.
 */
package io.calvaza.android.rulesengine.engine.jscore;

import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.rulesengine.JsEngine;

public class JsCoreContextBridge implements JsContextBridge {

    private final JsEngine jsEngine;

    public JsCoreContextBridge(JsEngine jsEngine) {
        this.jsEngine = jsEngine;
    }

    @Override
    public boolean isAlive() {
        // Yields the boolean returned by the script's isAlive() function; when the engine is a
        // JsCoreEngine, a failed or slow evaluation surfaces as a RuntimeException rather than as
        // false.
        return jsEngine.evaluateBoolean("isAlive()");
    }

    @Override
    public boolean isListPoiVisible(String poiId) {
        // For poiId 42 the evaluated script is POI_LIST_VISIBLE("42"); the other methods follow
        // the same pattern with their own function name.
        return jsEngine.evaluateBoolean(String.format("POI_LIST_VISIBLE(\"%s\")", poiId));
    }

    @Override
    public String getListPoiIconUsage(String poiId) {
        // String methods return whatever string the engine gives back; JsCoreEngine turns a
        // JavaScript null into a Java null, so callers should expect null here.
        return jsEngine.evaluateString(String.format("POI_LIST_ICON_USAGE(\"%s\")", poiId));
    }

    @Override
    public boolean isRelativePoiVisible(String poiId) {
        return jsEngine.evaluateBoolean(String.format("RELATIVE_POI_VISIBLE(\"%s\")", poiId));
    }

    @Override
    public String getRelativePoiIconUsage(String poiId) {
        return jsEngine.evaluateString(String.format("RELATIVE_POI_ICON_USAGE(\"%s\")", poiId));
    }

    @Override
    public boolean isMapPoiVisible(String poiId) {
        return jsEngine.evaluateBoolean(String.format("POI_MAP_VISIBLE(\"%s\")", poiId));
    }

    @Override
    public String getMapPoiIconUsage(String poiId) {
        return jsEngine.evaluateString(String.format("POI_MAP_ICON_USAGE(\"%s\")", poiId));
    }

    @Override
    public String getMapPoiMarkerUsage(String poiId) {
        return jsEngine.evaluateString(String.format("POI_MAP_MARKER_USAGE(\"%s\")", poiId));
    }

    @Override
    public String getMapPoiSelectedMarkerUsage(String poiId) {
        return jsEngine.evaluateString(String.format("POI_MAP_SELECTED_MARKER_USAGE(\"%s\")", poiId));
    }

    @Override
    public boolean hasPreviousPoi(String poiId) {
        return jsEngine.evaluateBoolean(String.format("POI_PREVIOUS_POI_VISIBLE(\"%s\")", poiId));
    }

    @Override
    public boolean hasNextPoi(String poiId) {
        return jsEngine.evaluateBoolean(String.format("POI_NEXT_POI_VISIBLE(\"%s\")", poiId));
    }

    @Override
    public boolean isSearchPoiVisible(String poiId) {
        return jsEngine.evaluateBoolean(String.format("SEARCH_POI_VISIBLE(\"%s\")", poiId));
    }

    @Override
    public String getSearchPoiIconUsage(String poiId) {
        return jsEngine.evaluateString(String.format("SEARCH_POI_ICON_USAGE(\"%s\")", poiId));
    }

    @Override
    public String getTourMainAction(String tourId) {
        // Takes a tour id rather than a POI id, and returns the main action type the script
        // reports for that tour.
        return jsEngine.evaluateString(String.format("TOUR_MAIN_ACTION_TYPE(\"%s\")", tourId));
    }

    @Override
    public String getPoiMainAction(String poiId) {
        return jsEngine.evaluateString(String.format("POI_MAIN_ACTION_TYPE(\"%s\")", poiId));
    }

    @Override
    public boolean isPoiShareable(String poiId) {
        return jsEngine.evaluateBoolean(String.format("IS_POI_SHAREABLE(\"%s\")", poiId));
    }

    @Override
    public boolean canBookmarkPoi(String poiId) {
        return jsEngine.evaluateBoolean(String.format("IS_POI_BOOKMARKABLE(\"%s\")", poiId));
    }

}
