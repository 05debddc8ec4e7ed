/*
 * Creates a new row view on each call for the search result type code it is given. Artwork rows
 * use the general ArtworkItemView, while the other types have search-specific views.
 */
package io.calvaza.app.views.search.result;

import android.content.Context;
import android.view.View;

import io.calvaza.app.views.ViewFactory;
import io.calvaza.app.views.items.ArtworkItemView;
import io.calvaza.app.views.search.bean.Node;
import io.calvaza.app.views.search.result.items.SearchResultArtistView;
import io.calvaza.app.views.search.result.items.SearchResultSeparatorView;
import io.calvaza.app.views.search.result.items.SearchResultServiceView;
import io.calvaza.app.views.search.result.items.SearchResultTourView;

/**
 * Maps each Node.TYPE_* value to the row that shows it.
 */
class SearchResultViewFactory implements ViewFactory<Integer> {

    @Override
    public View create(Context context, Integer type) {
        // Switching on the Integer unboxes it, so a null type throws NullPointerException before
        // any case is checked.
        switch (type) {
            case Node.TYPE_SEPARATOR:
                return new SearchResultSeparatorView(context);
            case Node.TYPE_ARTWORK:
                return new ArtworkItemView(context);
            case Node.TYPE_TOUR:
                return new SearchResultTourView(context);
            case Node.TYPE_ARTIST:
                return new SearchResultArtistView(context);
            case Node.TYPE_SERVICE:
                return new SearchResultServiceView(context);
            default:
                // Any code outside the five handled constants fails at once instead of producing
                // an empty row.
                throw new IllegalArgumentException("unsupported search result type: " + type);
        }
    }
}
