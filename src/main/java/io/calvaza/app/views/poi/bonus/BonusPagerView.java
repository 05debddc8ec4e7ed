/*
 * Shows a horizontally paged list of bonus items through its own adapter, optionally linked to a
 * pager indicator. setItems swaps the data, hides the pager when the list is empty and asks the
 * indicator to lay out again.
 */
package io.calvaza.app.views.poi.bonus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import io.calvaza.app.mvp.bean.bonus.BonusItem;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.media.PagerIndicator;

import java.util.List;

public class BonusPagerView extends ViewPager {

    private final BonusPagerAdapter adapter = new BonusPagerAdapter();
    private PagerIndicator pagerIndicator;

    public BonusPagerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void attachIndicator(final View view) {
        // A view that is not a PagerIndicator is ignored, leaving any earlier indicator in place.
        if (view instanceof PagerIndicator) {
            pagerIndicator = (PagerIndicator)view;
            pagerIndicator.attachPager(this);
        }
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener<BonusItem> listener) {
        adapter.setOnItemSelectedListener(listener);
    }

    public void setItems(final List<BonusItem> items) {
        adapter.setItems(items);
        // An empty list gives zero pages, so the pager is removed from layout entirely.
        setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
        if (pagerIndicator != null) {
            pagerIndicator.requestLayout();
        }
    }
}
