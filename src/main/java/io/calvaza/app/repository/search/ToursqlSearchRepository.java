/*
 * Stores explore-screen search filters in SharedPreferences. The free text goes under one key, and
 * each filter goes under a boolean key built from its index and subindex; for example, index 3 and
 * subindex 1 become "explore-filter-3-1". getCheckedFilters reverses that encoding by scanning
 * every stored key.
 */
package io.calvaza.app.repository.search;

import android.content.SharedPreferences;

import io.calvaza.app.mvp.repository.tour.SearchRepository;
import io.calvaza.app.mvp.repository.tour.model.FilterPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ToursqlSearchRepository implements SearchRepository {

    /**
     * This key does not start with EXPLORE_FILTER_PREFIX, so prefix scans never pick it up.
     */
    private static final String EXPLORE_FILTER_TEXT = "explore-text-filter";
    private static final String EXPLORE_FILTER_PREFIX = "explore-filter-";
    private static final String SEPARATOR = "-";

    private final SharedPreferences sharedPreferences;

    public ToursqlSearchRepository(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void clearFilters() {
        // All removals are collected in one editor and written with a single asynchronous apply.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Set<String> keySet = sharedPreferences.getAll().keySet();
        for (String key : keySet) {
            if (key.startsWith(EXPLORE_FILTER_PREFIX)) {
                editor.remove(key);
            }
        }
        // The text key has to be removed on its own because the prefix loop does not match it.
        editor.remove(EXPLORE_FILTER_TEXT);
        editor.apply();
    }

    @Override
    public void setFilterText(String text) {
        sharedPreferences.edit().putString(EXPLORE_FILTER_TEXT, text).apply();
    }

    @Override
    public void setFilterChecked(boolean isChecked, FilterPosition filterPosition) {
        // Unchecking stores false instead of removing the key, which is why getCheckedFilters also
        // tests the stored value.
        sharedPreferences.edit().putBoolean(prefKeyFor(filterPosition), isChecked).apply();
    }

    @Override
    public boolean isFilterChecked(FilterPosition filterPosition) {
        return sharedPreferences.getBoolean(prefKeyFor(filterPosition), false);
    }

    @Override
    public String getFilterText() {
        return sharedPreferences.getString(EXPLORE_FILTER_TEXT, null);
    }

    @Override
    public List<FilterPosition> getCheckedFilters() {
        List<FilterPosition> filterPositions = new ArrayList<>();
        Set<String> keySet = sharedPreferences.getAll().keySet();
        for (String key : keySet) {
            // Keys that hold false are skipped here, so an unchecked filter never appears in the
            // result.
            if (key.startsWith(EXPLORE_FILTER_PREFIX) && sharedPreferences.getBoolean(key, false)) {
                String suffix = key.substring(EXPLORE_FILTER_PREFIX.length());
                // For a key made by prefKeyFor, the suffix "3-1" splits into ["3","1"] and gives
                // index 3 and subindex 1.
                String[] split = suffix.split(SEPARATOR);
                filterPositions.add(FilterPosition.Builder.filterPosition().withIndex(Integer.parseInt(split[0])).withSubIndex(Integer.parseInt(split[1])).build());
            }
        }
        return filterPositions;
    }

    private String prefKeyFor(FilterPosition filterPosition) {
        return EXPLORE_FILTER_PREFIX + filterPosition.getIndex() + SEPARATOR + filterPosition.getSubIndex();
    }

}
