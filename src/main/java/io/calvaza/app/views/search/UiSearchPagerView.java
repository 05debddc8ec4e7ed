/*
 * ViewPager of filter pages that is kept in step with a UiFilterTabView. attachFilters builds the
 * adapter and links both views to each other. A page listener registered at construction moves the
 * tab bar whenever a page is selected.
 */
package io.calvaza.app.views.search;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import io.calvaza.android.ui.models.search.Filter;
import io.calvaza.app.views.listeners.NoOpPageChangeListener;

import java.util.List;

public class UiSearchPagerView extends ViewPager {
    
    private UiFilterTabView filterTabView;
    private UiSearchPagerAdapter adapter;
    
    public UiSearchPagerView(Context context) {
        this(context, null);
    }
    
    public UiSearchPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new UpdateFilterTabOnPageChangeListener());
    }
    
    public void attachFilters(FragmentManager fm, UiFilterTabView filterTabView, List<Filter> filters) {
        this.filterTabView = filterTabView;
        this.adapter = new UiSearchPagerAdapter(fm, filters);
        filterTabView.attachFilters(filters, this);
        // The offscreen limit equals the filter count, so swiping between pages keeps the other
        // filter pages alive.
        setOffscreenPageLimit(filters.size());
        setAdapter(adapter);
    }
    
    private class UpdateFilterTabOnPageChangeListener extends NoOpPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Page changes before attachFilters has been called are ignored.
            if (filterTabView != null) {
                filterTabView.setCurrentItem(position);
            }
        }
    }
}
