/*
 * A ViewPager of related POI cards that centers the current page and lets its neighbours show at
 * the sides. It owns its adapter and registers itself as the adapter's click listener, so each
 * card tap is checked here first: a tap on the current page goes to the outside listener, and a
 * tap on a side page only scrolls to it. Items flow in through setItems to the adapter and are
 * read back through getItems.
 */
package io.calvaza.app.views.poi.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

import io.calvaza.app.views.images.FixedRatioUrlImageView;

public class InnerPoiPager extends ViewPager implements OnItemSelectedListener<RelatedPoiItem> {

    /**
     * Starts as a no-op so taps that arrive before a listener is set are dropped instead of
     * failing on null.
     */
    private OnItemSelectedListener<RelatedPoiItem> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();
    private final InnerPoiPagerAdapter adapter;
    public static final float RATIO = 16f / 9f;

    public InnerPoiPager(Context context) {
        super(context);

        // Clipping is turned off so pages drawn in the side padding stay visible. An offscreen
        // limit of 2 keeps up to two pages built on each side of the current one.
        setClipChildren(false);
        setClipToPadding(false);
        setOffscreenPageLimit(2);
        int vertical = getContext().getResources().getDimensionPixelSize(R.dimen.poi_map_item_spacing);
        setPageMargin(vertical);
        setPaddingToCenterPage();

        adapter = new InnerPoiPagerAdapter();
        adapter.setOnItemSelectedListener(this);
        adapter.setItemRatio(RATIO, FixedRatioUrlImageView.ANCHOR_VERTICAL);
        setAdapter(adapter);
    }


    private void setPaddingToCenterPage() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs on the first pre-draw, once the width is measured. Each side gets half of
                // 48 dp, so the page is 48 dp narrower than the pager and centered. For example,
                // at a density where 48 dp is 144 px, a 1080 px pager gets 72 px on each side and
                // a 936 px page. The listener then removes itself, so later size changes do not
                // recompute the padding.
                int width = getMeasuredWidth() - DimensionUtils.dpToPx(48);
                int side = (getMeasuredWidth() - width) / 2;
                setPadding(side, 0, side, 0);

                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    void setItems(List<RelatedPoiItem> searchResultItems) {
        adapter.setItems(searchResultItems);
    }

    void setOnItemSelectedListener(OnItemSelectedListener<RelatedPoiItem> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void onItemSelected(View view, RelatedPoiItem relatedPoiItem, int position) {
        // A tap on the page already shown counts as a selection. A tap on a neighbour only brings
        // it to the center, and the listener is not notified.
        if (getCurrentItem() == position) {
            onItemSelectedListener.onItemSelected(view, relatedPoiItem, position);
        } else {
            setCurrentItem(position);
        }
    }

    List<RelatedPoiItem> getItems() {
        return adapter.getItems();
    }
}
