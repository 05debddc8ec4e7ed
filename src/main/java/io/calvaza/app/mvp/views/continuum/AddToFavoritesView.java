/*
 * View contract that lists collections for adding favourites, with a share button and a share
 * action that takes prepared contents.
 */
package io.calvaza.app.mvp.views.continuum;

import io.calvaza.app.mvp.bean.continuum.ContinuumCollection;

import java.util.List;

public interface AddToFavoritesView {
    void displayCollections(List<ContinuumCollection> continuumCollections);

    void displayShareButton();

    void share(String shareContents);
}
