package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.map.PoiMap;

import java.util.List;

/**
 * Map of POIs with a map selector, a zone list, a nearby button and zone focusing.
 */
public interface PoiMapView {

    void displayItems(final PoiMap poiMap);

    void displaySelector(final List<PoiMap> maps);

    void hideList();

    void showList(final List<RelatedPoiItem> itemList, final String zoneName);

    void displayHeader(final String headerTitle, final String headerDescription);

    void resetZoom();

    void trackToUserPosition();

    void launchPoiDetails(final String assetId);

    void showNearbyButton();

    void hideNearbyButton();

    /**
     * Zones are focused by id. clearFocus removes the focus again.
     */
    void focusOn(final List<String> selectedZoneIds);

    void clearFocus();

    void launchAudioDescription(final String uri);

    void launchLsfVideo(final String uri);

}
