/*
 * Supplies bonus pages to a ViewPager: each page is a BonusView wrapped in a clickable frame
 * tagged with its position. Clicks are resolved back to the item through that tag and passed to
 * the selection listener, which starts as a no-op.
 */
package io.calvaza.app.views.poi.bonus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import io.calvaza.android.utils.AnimUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.bonus.BonusItem;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

class BonusPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private final List<BonusItem> items = new ArrayList<>();
    private OnItemSelectedListener<BonusItem> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();

    @Override
    public View instantiateItem(final ViewGroup container, final int position) {
        final BonusItem bonusItem = items.get(position);
        final BonusView bonusView = new BonusView(container.getContext());
        bonusView.bind(bonusItem);
        FrameLayout foregroundView = AnimUtils.wrapWithForeground(bonusView, R.drawable.bg_button_transparent);
        foregroundView.setOnClickListener(this);
        // onClick reads this tag to find the item, so pages must be rebuilt whenever the list
        // changes.
        foregroundView.setTag(position);
        container.addView(foregroundView);
        return foregroundView;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void setItems(final List<BonusItem> bonusItems) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the pager.
        items.clear();
        items.addAll(bonusItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(final Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page after
        // notifyDataSetChanged, which keeps each page's position tag in step with the new list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public void onClick(final View view) {
        if (view.getTag() instanceof Integer) {
            final int position = (int) view.getTag();
            final BonusItem item = items.get(position);
            if (item != null) {
                onItemSelectedListener.onItemSelected(view, item, position);
            }
        }
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener<BonusItem> listener) {
        onItemSelectedListener = listener;
    }
}
