/*
 * View contract that receives the tour list items to display.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.TourListItem;

import java.util.List;

public interface TourListView {
    void displayItems(List<TourListItem> items);

}
