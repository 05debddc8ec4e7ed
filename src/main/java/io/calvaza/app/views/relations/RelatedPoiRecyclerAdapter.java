/*
 * Shows a list of RelatedPoiItem rows, where each row's layout depends on the item's RelationType.
 * The type's ordinal is used as the view type. onCreateViewHolder turns that ordinal back into a
 * RelationType, asks the factory for a matching view and wraps it in a FrameLayout with a
 * foreground. The holder keeps both the wrapper and the inner view, so binding reaches the view
 * that shows the item.
 */
package io.calvaza.app.views.relations;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.utils.AnimUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.ItemListAdapter;
import io.calvaza.app.views.ViewFactory;

public class RelatedPoiRecyclerAdapter extends ItemListAdapter<RelatedPoiRecyclerAdapter.RelatedPoiViewHolder, RelatedPoiItem> {

    private ViewFactory<RelationType> relationTypeViewFactory = new RelationTypeViewFactory();

    @Override
    public int getItemViewType(int position) {
        // The ordinal works as a view type only because onCreateViewHolder maps it back through
        // the same RelationType.values() array.
        return getItemAt(position).getType().ordinal();
    }

    @Override
    public RelatedPoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final View view = relationTypeViewFactory.create(context, RelationType.values()[viewType]);

        // The wrapper becomes the holder's itemView. The unwrapped view is kept separately,
        // because only it may implement RelatedPoiView.
        final FrameLayout  wrapped = AnimUtils.wrapWithForeground(view, R.drawable.bg_button_transparent);

        return new RelatedPoiViewHolder(wrapped, view);
    }

    @Override
    public void onBindViewHolder(RelatedPoiViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(getItemAt(position));
    }

    static class RelatedPoiViewHolder extends RecyclerView.ViewHolder {

        private final View view;

        RelatedPoiViewHolder(View itemView, View view) {
            super(itemView);
            this.view = view;
        }

        public void bind(RelatedPoiItem item) {
            // A factory view that does not implement RelatedPoiView gets no data here and keeps
            // whatever it shows.
            if (view instanceof RelatedPoiView) {
                ((RelatedPoiView) view).bind(item);
            }
        }
    }
}
