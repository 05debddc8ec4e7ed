/*
 * View contract for a list of points of interest under a titled header. It offers an explore
 * button, FALC, LSF and audio-description header icons, and launchers for audio description by POI
 * id and LSF video by asset id.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;

import java.util.List;

public interface PoiListView {

    void displayHeader(final String containerTitle, final String containerDescription);

    void displayExploreButton();

    void displayFALCHeaderIcon();

    void displayLsfHeaderIcon();

    void displayAudioDescriptionHeaderIcon();

    void launchAudioDescription(final String poiId);

    void launchLsfVideo(final String lsfAssetId);

    void displayItems(final List<RelatedPoiItem> relatedPoiItems);
}
