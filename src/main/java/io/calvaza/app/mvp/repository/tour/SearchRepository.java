/*
 * Holds search state: a filter text, and filter positions that setFilterChecked toggles one at a
 * time, getCheckedFilters lists, and clearFilters resets.
 */
package io.calvaza.app.mvp.repository.tour;

import io.calvaza.app.mvp.repository.tour.model.FilterPosition;

import java.util.List;

public interface SearchRepository {
    void setFilterText(String filterText);

    String getFilterText();

    void setFilterChecked(boolean checked, FilterPosition filterPosition);

    boolean isFilterChecked(FilterPosition filterPosition);

    List<FilterPosition> getCheckedFilters();

    void clearFilters();
}
