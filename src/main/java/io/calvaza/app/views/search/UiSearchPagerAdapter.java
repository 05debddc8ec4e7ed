/*
 * Supplies one FiltersFragment per filter and passes the page position as that filter's index in
 * the descriptors. FragmentPagerAdapter keeps fragments it has created and calls getItem only when
 * no fragment exists yet for a position.
 */
package io.calvaza.app.views.search;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import io.calvaza.android.ui.models.search.Filter;
import io.calvaza.android.utils.injectors.ApplicationInjector;

import java.util.List;

class UiSearchPagerAdapter extends FragmentPagerAdapter {
    
    private static final String FRAGMENT_NAME = FiltersFragment.class.getName();
    
    /**
     * Fragments are created with the application context.
     */
    private final Context context = ApplicationInjector.applicationContext();
    private final List<Filter> filters;
    
    public UiSearchPagerAdapter(FragmentManager fm, List<Filter> filters) {
        super(fm);
        this.filters = filters;
    }
    
    @Override
    public Fragment getItem(int position) {
        // The position doubles as the filter index, so descriptors on page n carry index n.
        return Fragment.instantiate(context, FRAGMENT_NAME, FiltersFragment.argsFor(position, filters.get(position)));
    }
    
    @Override
    public int getCount() {
        return filters.size();
    }
}
