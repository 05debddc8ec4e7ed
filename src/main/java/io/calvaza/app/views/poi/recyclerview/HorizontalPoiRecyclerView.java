/*
 * Horizontally scrolling grid of square POI cards in two rows, always as tall as it is wide.
 */
package io.calvaza.app.views.poi.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import io.calvaza.app.mvp.bean.PoiListItem;

import java.util.List;

import io.calvaza.app.views.images.FixedRatioUrlImageView;

public class HorizontalPoiRecyclerView extends AbsPoiRecyclerView {

    public HorizontalPoiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void setItems(List<PoiListItem> items) {
        adapter.setItemRatio(1 / 1f, FixedRatioUrlImageView.ANCHOR_VERTICAL);
        super.setItems(items);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int width = getMeasuredWidth();
        // The height is forced to the measured width, so the two rows share a square area. A 900
        // px wide view is 900 px tall.
        setMeasuredDimension(width, width);
    }
}
