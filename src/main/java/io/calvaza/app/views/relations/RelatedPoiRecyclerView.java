/*
 * A vertical RecyclerView set up for related POI rows. It can take an optional background colour
 * key from XML and adds spacing between items. It owns one RelatedPoiRecyclerAdapter and forwards
 * item and listener calls to it.
 */
package io.calvaza.app.views.relations;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.itemdecoration.SpacingItemDecoration;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

public class RelatedPoiRecyclerView extends RecyclerView {

    /**
     * Created once in the constructor and never replaced. setItems, getItems and the listener
     * therefore always reach the same adapter.
     */
    protected final RelatedPoiRecyclerAdapter adapter;

    public RelatedPoiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Borrows the UiTextView styleable to read an optional calvazaBackgroundColor key. Without
        // that attribute, the background is left unchanged.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UiTextView, 0, 0);
        // The value read here is a key string passed to the CalvazaUi applier, not a colour
        // literal.
        String calvazaBackgroundColor = typedArray.getString(R.styleable.UiTextView_calvazaBackgroundColor);
        if (calvazaBackgroundColor != null) {
            CalvazaUi.calvazaUiApplier().setBackgroundColor(this, calvazaBackgroundColor);
        }
        // Recycled right after the single read. The TypedArray must not be touched after this.
        typedArray.recycle();

        // Only the fourth spacing argument is non-zero. It is taken from the relation_item_spacing
        // dimension in pixels.
        addItemDecoration(SpacingItemDecoration.spacingItemDecoration(
                0,
                0,
                0,
                context.getResources().getDimensionPixelSize(R.dimen.relation_item_spacing)
        ));
        setPadding(0, 0, 0, 0);
        // With zero padding and clipping off, rows and their decoration space can draw right up to
        // the view's edges.
        setClipToPadding(false);

        adapter = new RelatedPoiRecyclerAdapter();

        setLayoutManager(new LinearLayoutManager(getContext()));
        // This promises RecyclerView that adapter changes never change the view's own size, so it
        // skips resizing itself when items change.
        setHasFixedSize(true);
        setAdapter(adapter);
    }

    public void setItems(List<RelatedPoiItem> items) {
        adapter.setItems(items);
    }

    public List<RelatedPoiItem> getItems() {
        return adapter.getItems();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<RelatedPoiItem> onItemSelectedListener) {
        adapter.setOnItemSelectedListener(onItemSelectedListener);
    }
}
