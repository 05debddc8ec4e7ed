/*
 * The contract for row views that can show one RelatedPoiItem.
 */
package io.calvaza.app.views.relations;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;

public interface RelatedPoiView {
    void bind(RelatedPoiItem item);
}
