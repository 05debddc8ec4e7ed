/*
 * Vertical POI list with a fixed two-column grid of square images, set once in the constructor
 * instead of on each setItems call.
 */
package io.calvaza.app.views.poi.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import io.calvaza.app.views.images.FixedRatioUrlImageView;

public class VerticalPoiRecyclerView extends AbsPoiRecyclerView {

    public VerticalPoiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter.setItemRatio(1 / 1f, FixedRatioUrlImageView.ANCHOR_HORIZONTAL);
        setLayoutManager(new GridLayoutManager(getContext(), 2));
    }
}
