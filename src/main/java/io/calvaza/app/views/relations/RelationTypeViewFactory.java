/*
 * Creates a new, unbound row view for each RelationType. Some types share one view class. The view
 * only gets its data later, when the adapter calls bind.
 */
package io.calvaza.app.views.relations;

import android.content.Context;
import android.view.View;

import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.views.ViewFactory;
import io.calvaza.app.views.items.ArtworkItemView;
import io.calvaza.app.views.relations.items.RelationIsAccessibilityChildView;
import io.calvaza.app.views.relations.items.RelationIsAuthorOfView;
import io.calvaza.app.views.relations.items.RelationIsAuthoredByView;
import io.calvaza.app.views.relations.items.RelationIsChildView;
import io.calvaza.app.views.relations.items.RelationIsPartOfView;

class RelationTypeViewFactory implements ViewFactory<RelationType> {
    @Override
    public View create(Context context, RelationType type) {
        // Both artwork types map to ArtworkItemView, and the LSF, audio-description and FALC node
        // types share one accessibility view.
        switch (type) {
            case IS_CHILD:
                return new RelationIsChildView(context);
            case IS_AUTHOR_OF:
                return new RelationIsAuthorOfView(context);
            case IS_AUTHORED_BY:
                return new RelationIsAuthoredByView(context);
            case CONTAINS_ARTWORK:
            case CONTAINS_CONTINUUM_ARTWORK:
                return new ArtworkItemView(context);
            case IS_PART_OF:
                return new RelationIsPartOfView(context);
            case CONTAINS_LSF_NODE:
            case CONTAINS_AUDIO_DESCRIPTION_NODE:
            case CONTAINS_FALC_NODE:
                return new RelationIsAccessibilityChildView(context);
            default:
                // Any other type throws. An item of such a type therefore fails when the adapter
                // creates its holder.
                throw new IllegalArgumentException("unsupported relation type: " + type);
        }
    }
}
