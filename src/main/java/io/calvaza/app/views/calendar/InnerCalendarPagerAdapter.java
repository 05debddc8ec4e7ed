/*
 * Feeds calendar items to a ViewPager. It keeps its own copy of the item list and builds, for each
 * position, a CalendarItemView wrapped in a clickable frame tagged with that position. A click
 * reads the tag back to find the item and reports it to the listener.
 */
package io.calvaza.app.views.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import io.calvaza.android.utils.AnimUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.calendar.CalendarItem;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class InnerCalendarPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * The adapter's own list; setItems copies into it, so later changes to the caller's list do
     * not affect the pages.
     */
    private final List<CalendarItem> items = new ArrayList<>();
    private OnItemSelectedListener<CalendarItem> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();

    public void setItems(List<CalendarItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and recreate every page after
        // notifyDataSetChanged, so each page is rebound to the new list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the wrapper view itself as the page key, so a page key matches
        // only the view it is.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Context context = container.getContext();

        final CalendarItemView view = new CalendarItemView(context);
        view.bind(items.get(position));

        final FrameLayout wrapper =
                AnimUtils.wrapWithForeground(view, R.drawable.bg_button_transparent);
        wrapper.setOnClickListener(this);
        // The position is stored as an Integer tag, and onClick reads it back to find the item.
        wrapper.setTag(position);
        container.addView(wrapper);

        return wrapper;
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer tag are ignored.
        if (v.getTag() instanceof Integer) {
            final Integer index = (Integer) v.getTag();
            final CalendarItem item = items.get(index);
            if (item != null) {
                onItemSelectedListener.onItemSelected(v, item, index);
            }
        }
    }

    public List<CalendarItem> getItems() {
        // Returns the internal list, not a copy; changes made through it are not followed by
        // notifyDataSetChanged.
        return items;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<CalendarItem> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
