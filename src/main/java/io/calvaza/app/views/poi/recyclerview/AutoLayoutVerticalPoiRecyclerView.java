/*
 * Vertical POI list that picks its layout each time items are set. The choice depends on a column
 * limit read from the UI template, with a default of 10.
 */
package io.calvaza.app.views.poi.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.mvp.bean.PoiListItem;

import java.util.List;

import io.calvaza.app.views.images.FixedRatioUrlImageView;

public class AutoLayoutVerticalPoiRecyclerView extends AbsPoiRecyclerView {

    private final int maxItemCountForSingleColumn;


    public AutoLayoutVerticalPoiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxItemCountForSingleColumn = CalvazaUi.calvazaUiRetriever().getInt("template.mobile2.pois.list.screen.list.one.column.limit.number", 10);
    }

    @Override
    public void setItems(List<PoiListItem> items) {
        // Fewer items than the limit give a single column with 1:2 images; otherwise a two-column
        // grid of square images is used. With the default of 10, nine items use one column and ten
        // use two. A new layout manager is set on every call, before the items reach the adapter.
        if (items.size() < maxItemCountForSingleColumn) {
            adapter.setItemRatio(1 / 2f, FixedRatioUrlImageView.ANCHOR_HORIZONTAL);
            setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            adapter.setItemRatio(1 / 1f, FixedRatioUrlImageView.ANCHOR_HORIZONTAL);
            setLayoutManager(new GridLayoutManager(getContext(), 2));
        }

        super.setItems(items);
    }
}
