/*
 * View contract for one collection's contents: its title, its POI items, an explore button with a
 * given visibility, and an empty view.
 */
package io.calvaza.app.mvp.views.continuum;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;

import java.util.List;

public interface CollectionNodeListView {

    void displayItems(List<RelatedPoiItem> items);

    void displayTitle(String collectionTitle);

    void displayExploreButton(boolean isVisible);

    void displayEmptyView();
}
