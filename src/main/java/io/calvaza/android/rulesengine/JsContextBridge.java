package io.calvaza.android.rulesengine;

/**
 * Questions the scenario answers about the loaded tour and its POIs. Usages are asset usages such as "image/0",
 * or null.
 */
public interface JsContextBridge {

    boolean isAlive();

    boolean isListPoiVisible(String poiId);

    String getListPoiIconUsage(String poiId);

    boolean isRelativePoiVisible(String poiId);

    String getRelativePoiIconUsage(String poiId);

    boolean isMapPoiVisible(String poiId);

    String getMapPoiIconUsage(String poiId);

    String getMapPoiMarkerUsage(String poiId);

    String getMapPoiSelectedMarkerUsage(String poiId);

    boolean hasPreviousPoi(String poiId);

    boolean hasNextPoi(String poiId);

    boolean isSearchPoiVisible(String poiId);

    String getSearchPoiIconUsage(String poiId);

    String getTourMainAction(String tourId);

    String getPoiMainAction(String poiId);

    boolean isPoiShareable(String poiId);

    boolean canBookmarkPoi(String poiId);
}
