/*
 * A ViewPager of calendar item pages that keeps neighbouring pages drawn beside the current one.
 * Its adapter reports page taps back to this pager. A tap on the current page is passed to the
 * outer listener, and a tap on any other page only scrolls to that page. Right padding is set
 * once, on the first pre-draw, when the measured width is known.
 */
package io.calvaza.app.views.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.calendar.CalendarItem;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

public class InnerCalendarPager extends ViewPager implements OnItemSelectedListener<CalendarItem> {

    private final InnerCalendarPagerAdapter adapter;

    /**
     * A no-op default, so onItemSelected needs no null check before a listener is set.
     */
    private OnItemSelectedListener<CalendarItem> itemSelectedListener = new OnItemSelectedListener.NoOp<>();

    public InnerCalendarPager(Context context) {
        super(context);

        setClipChildren(false);
        setClipToPadding(false);
        // Keeps up to two pages on each side of the current one alive, so neighbours stay drawn
        // while visible through the padding.
        setOffscreenPageLimit(2);
        setPageMargin(context.getResources().getDimensionPixelSize(R.dimen.home_item_spacing));
        setPaddingToCenterPage();

        adapter = new InnerCalendarPagerAdapter();
        adapter.setOnItemSelectedListener(this);
        setAdapter(adapter);
    }

    private void setPaddingToCenterPage() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The width cancels out: paddingRight is always 24dp in pixels. With width 1080
                // and 24dp = 72 px, horizontalPadding is 1008 and paddingRight is 72.
                int horizontalPadding = getMeasuredWidth() - DimensionUtils.dpToPx(24);
                int paddingRight = getMeasuredWidth() - horizontalPadding;
                setPadding(0, 0, paddingRight, 0);

                // Removed after the first run, so the padding is set once and not on every frame.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    void setItems(List<CalendarItem> items) {
        adapter.setItems(items);
    }

    List<CalendarItem> getItems() {
        return adapter.getItems();
    }

    void setOnItemSelectedListener(OnItemSelectedListener<CalendarItem> itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    @Override
    public void onItemSelected(View view, CalendarItem selectedItem, int position) {
        // Tapping a page that is not current only scrolls to it; a second tap, once it is current,
        // selects it.
        if (getCurrentItem() == position) {
            itemSelectedListener.onItemSelected(view, selectedItem, position);
        } else {
            setCurrentItem(position);
        }
    }

}
