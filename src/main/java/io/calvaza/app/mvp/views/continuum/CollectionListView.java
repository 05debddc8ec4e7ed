/*
 * View contract that receives the list of collections to display.
 */
package io.calvaza.app.mvp.views.continuum;

import io.calvaza.app.mvp.bean.continuum.ContinuumCollection;

import java.util.List;

public interface CollectionListView {
    void displayCollections(List<ContinuumCollection> result);

}
