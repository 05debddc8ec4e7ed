/*
 * View contract for a map of points of interest. It draws one PoiMap, offers a selector among
 * several maps, and shows or hides a list with a selected POI. It also controls zoom, user
 * tracking, a nearby button and zone focus, and launches POI details, audio description or LSF
 * video.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.map.PoiMap;

import java.util.List;

public interface PoiMapView {

    void displayItems(final PoiMap poiMap);

    void displaySelector(final List<PoiMap> maps);

    void hideList();

    void showList(final List<RelatedPoiItem> items, final String selectedPoi);

    void displayHeader(final String headerTitle, final String headerDescription);

    void resetZoom();

    void trackToUserPosition();

    void launchPoiDetails(final String poiId);

    void showNearbyButton();

    void hideNearbyButton();

    void focusOn(final List<String> selectedZoneIds);

    void clearFocus();

    void launchAudioDescription(final String poiId);

    void launchLsfVideo(final String lsfAssetId);

}
