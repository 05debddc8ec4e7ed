/*
 * Base RecyclerView for POI lists that sets up the shared adapter, the spacing and an optional
 * themed background. It leaves the layout manager and the item ratio to subclasses. The adapter is
 * protected so that subclasses can set its ratio before items are passed on through setItems.
 */
package io.calvaza.app.views.poi.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.views.itemdecoration.SpacingItemDecoration;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.poi.PoiRecyclerAdapter;

import java.util.List;

public class AbsPoiRecyclerView extends RecyclerView {

    protected final PoiRecyclerAdapter adapter;


    public AbsPoiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads calvazaBackgroundColor through the UiTextView styleable. When it is present, the
        // UI applier colours this view, and the TypedArray is recycled in either case.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.UiTextView, 0, 0);
        String backgroundColor = attributes.getString(R.styleable.UiTextView_calvazaBackgroundColor);
        if (backgroundColor != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColor);
        }
        attributes.recycle();

        // The same spacing serves as the gap between items and as the padding around the list.
        // With clipToPadding off, items scroll through the padding instead of being cut at its
        // edge.
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.poi_item_spacing);
        addItemDecoration(SpacingItemDecoration.spacingItemDecoration(spacing));
        setPadding(spacing, spacing, spacing, spacing);
        setClipToPadding(false);

        adapter = new PoiRecyclerAdapter();
        // Fixed size tells RecyclerView that adapter changes do not alter this view's own size.
        setHasFixedSize(true);
        setAdapter(adapter);
    }


    public void setItems(List<PoiListItem> items) {
        adapter.setItems(items);
    }

    public List<PoiListItem> getItems() {
        return adapter.getItems();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<PoiListItem> onItemSelectedListener) {
        adapter.setOnItemSelectedListener(onItemSelectedListener);
    }
}
