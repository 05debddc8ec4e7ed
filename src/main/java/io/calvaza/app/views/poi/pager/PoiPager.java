/*
 * Frame that hosts an InnerPoiPager on a white background and offers item setting, selection by
 * POI id and page-change callbacks. It listens to the inner pager's page changes and turns each
 * selected position into an onItemChanged call with the item at that position. Card taps go
 * straight to the inner pager's listener.
 */
package io.calvaza.app.views.poi.pager;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

public class PoiPager extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final InnerPoiPager innerPager;
    private OnItemChangedListener onItemChangedListener = OnItemChangedListener.NO_OP;

    public PoiPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClipChildren(false);
        setBackgroundColor(Color.WHITE);

        innerPager = new InnerPoiPager(context);
        innerPager.addOnPageChangeListener(this);
        addView(innerPager);
    }

    public void setItems(List<RelatedPoiItem> items) {
        innerPager.setItems(items);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<RelatedPoiItem> onItemSelectedListener) {
        innerPager.setOnItemSelectedListener(onItemSelectedListener);
    }

    /**
     * Scans for the first item whose POI id equals poiId. If none matches, the first page is
     * selected. With ids A, B and C and poiId C, the pager moves to index 2. An item with a null
     * POI id throws here.
     */
    public void setCurrentItem(String poiId) {
        List<RelatedPoiItem> items = innerPager.getItems();
        int currentItem = 0;
        for (int i = 0; i < items.size(); i++) {
            RelatedPoiItem searchResultItem = items.get(i);
            if (searchResultItem.getPoiId().equals(poiId)) {
                currentItem = i;
                break;
            }
        }
        innerPager.setCurrentItem(currentItem);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        List<RelatedPoiItem> items = innerPager.getItems();
        // The position comes from the inner pager, so it indexes the adapter's current list.
        onItemChangedListener.onItemChanged(items.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Callback for the item brought to the center. NO_OP does nothing and is the default.
     */
    public interface OnItemChangedListener {
        OnItemChangedListener NO_OP = new OnItemChangedListener() {
            @Override
            public void onItemChanged(RelatedPoiItem item) {

            }
        };

        void onItemChanged(RelatedPoiItem item);
    }
}
