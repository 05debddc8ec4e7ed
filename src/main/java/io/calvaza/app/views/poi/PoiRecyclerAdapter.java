/*
 * Adapts a list of point-of-interest items to recycler rows, each row being a PoiItemView wrapped
 * in a foreground frame. One shared ratio and anchor, set through setItemRatio, are passed to
 * every row when it is bound.
 */
package io.calvaza.app.views.poi;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.utils.AnimUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.views.ItemListAdapter;

public class PoiRecyclerAdapter extends ItemListAdapter<PoiRecyclerAdapter.PoiViewHolder, PoiListItem> {
    /**
     * Defaults to ratio 1 until setItemRatio is called; a change reaches only rows bound
     * afterwards, since nothing here requests a rebind.
     */
    private float ratio = 1f;
    private int anchor;

    @Override
    public PoiViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final PoiItemView poiItemView = new PoiItemView(context);
        final FrameLayout frameLayout = AnimUtils.wrapWithForeground(poiItemView, R.drawable.bg_button_transparent);
        // The holder keeps the inner item view so binding can reach it directly rather than
        // through the wrapping frame.
        return new PoiViewHolder(frameLayout, poiItemView);
    }

    @Override
    public void onBindViewHolder(final PoiViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.poiItemView.bind(getItemAt(position), ratio, anchor);
    }

    public void setItemRatio(final float ratio, final int anchor) {
        this.ratio = ratio;
        this.anchor = anchor;
    }

    static class PoiViewHolder extends RecyclerView.ViewHolder {
        private final PoiItemView poiItemView;

        PoiViewHolder(final FrameLayout frameLayout, final PoiItemView poiItemView) {
            super(frameLayout);
            this.poiItemView = poiItemView;
        }
    }
}
