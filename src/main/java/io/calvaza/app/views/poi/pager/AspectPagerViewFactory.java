/*
 * Picks the page view for a pager item from its aspect. Artworks get the artwork card, while
 * services and items with no aspect get the default POI view. Any other aspect throws
 * IllegalArgumentException, so a new Aspect value shown in the pager needs a case here.
 */
package io.calvaza.app.views.poi.pager;

import android.content.Context;
import android.view.View;

import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.views.ViewFactory;
import io.calvaza.app.views.items.DefaultPagerPoiView;

class AspectPagerViewFactory implements ViewFactory<Aspect> {
    @Override
    public View create(Context context, Aspect type) {
        if (type == null) {
            return new DefaultPagerPoiView(context);
        }

        switch (type) {
            case ARTWORK:
                return new PagerArtworkItemView(context);
            case SERVICE:
                return new DefaultPagerPoiView(context);
            default:
                throw new IllegalArgumentException("Illegal aspect in map pager: " + type);
        }
    }
}
