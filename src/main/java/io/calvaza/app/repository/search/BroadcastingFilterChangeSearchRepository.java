/*
 * Decorates a SearchRepository so that each filter change is first delegated and then followed by
 * a broadcast saying whether search should be enabled. Reads pass through unchanged.
 */
package io.calvaza.app.repository.search;

import android.content.Context;
import android.content.Intent;

import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.app.mvp.repository.tour.SearchRepository;
import io.calvaza.app.mvp.repository.tour.model.FilterPosition;

import java.util.List;

public class BroadcastingFilterChangeSearchRepository implements SearchRepository {

    public static final String ACTION_EXPLORE_FILTERS_HAS_CHANGED = "io.calvaza.man.action.EXPLORE_FILTERS_HAS_CHANGED";
    public static final String EXTRA_IS_SEARCH_ENABLED = "io.calvaza.man.extra.IS_SEARCH_ENABLED";

    private final Context context;
    private final SearchRepository innerRepository;

    public BroadcastingFilterChangeSearchRepository(Context context, SearchRepository innerRepository) {
        this.context = context;
        this.innerRepository = innerRepository;
    }

    @Override
    public void clearFilters() {
        innerRepository.clearFilters();
        // The broadcast comes after delegation, so enableSearch reads the state the inner
        // repository has just updated.
        enableSearch();
    }

    @Override
    public void setFilterText(String text) {
        innerRepository.setFilterText(text);
        enableSearch();
    }

    @Override
    public void setFilterChecked(boolean isChecked, FilterPosition filterPosition) {
        innerRepository.setFilterChecked(isChecked, filterPosition);
        enableSearch();
    }

    private void enableSearch() {
        String filterText = getFilterText();
        // Search is enabled when the text has more than two characters or any filter is checked,
        // and null text counts as length 0; for example "ab" with no checked filters gives false,
        // while "abc" gives true.
        boolean isSearchEnabled = ((filterText == null ? 0 : filterText.length()) > 2 || ListUtils.isNotEmpty(getCheckedFilters()));
        // Receivers that listen for this action get only the boolean extra, not the filter values
        // themselves.
        context.sendBroadcast(new Intent(ACTION_EXPLORE_FILTERS_HAS_CHANGED).putExtra(EXTRA_IS_SEARCH_ENABLED, isSearchEnabled));
    }

    @Override
    public boolean isFilterChecked(FilterPosition filterPosition) {
        return innerRepository.isFilterChecked(filterPosition);
    }

    @Override
    public String getFilterText() {
        return innerRepository.getFilterText();
    }

    @Override
    public List<FilterPosition> getCheckedFilters() {
        return innerRepository.getCheckedFilters();
    }

}
