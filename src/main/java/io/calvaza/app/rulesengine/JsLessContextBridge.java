/*
 * Answers the rules engine's context queries with fixed values instead of asking a live script
 * context. It always reports itself alive, and no answer depends on the POI pid or tour id passed
 * in.
 */
package io.calvaza.app.rulesengine;

import io.calvaza.android.rulesengine.JsContextBridge;

public class JsLessContextBridge implements JsContextBridge {

    @Override
    public boolean isAlive() {
        return true;
    }

    /**
     * Search is the only POI view reported as hidden. The map, list and relative views below all
     * report visible.
     */
    @Override
    public boolean isSearchPoiVisible(String poiPid) {
        return false;
    }

    @Override
    public boolean isMapPoiVisible(String poiPid) {
        return true;
    }

    @Override
    public boolean isListPoiVisible(String poiPid) {
        return true;
    }

    @Override
    public boolean isRelativePoiVisible(String poiPid) {
        return true;
    }

    /**
     * All four icon-usage getters return the same constant string for every POI.
     */
    @Override
    public String getSearchPoiIconUsage(String poiPid) {
        return "image/0";
    }

    @Override
    public String getMapPoiIconUsage(String poiPid) {
        return "image/0";
    }

    @Override
    public String getListPoiIconUsage(String poiPid) {
        return "image/0";
    }

    @Override
    public String getRelativePoiIconUsage(String poiPid) {
        return "image/0";
    }

    /**
     * Bookmarking, sharing and previous/next navigation are all reported as unavailable.
     */
    @Override
    public boolean canBookmarkPoi(String poiPid) {
        return false;
    }

    @Override
    public boolean isPoiShareable(String poiPid) {
        return false;
    }

    @Override
    public boolean hasPreviousPoi(String poiPid) {
        return false;
    }

    @Override
    public boolean hasNextPoi(String poiPid) {
        return false;
    }

    /**
     * Both marker usages and both main-action getters return null, so callers get no value for
     * these.
     */
    @Override
    public String getMapPoiMarkerUsage(String poiPid) {
        return null;
    }

    @Override
    public String getMapPoiSelectedMarkerUsage(String poiPid) {
        return null;
    }

    @Override
    public String getPoiMainAction(String poiPid) {
        return null;
    }

    @Override
    public String getTourMainAction(String tourId) {
        return null;
    }
}
