/*
 * Typed lookups of UI configuration by key: text, colors, fonts, integers with a default, text
 * styles, image paths, geometry, and lists of home entries, menu entries and search filters.
 */
package io.calvaza.android.ui;

import android.graphics.Typeface;

import io.calvaza.android.ui.models.Geometry;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.android.ui.models.MenuEntry;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.ui.models.search.Filter;

import java.util.List;

public interface CalvazaUiRetriever {

    String getText(String key);

    Integer getColor(String key);

    Typeface getTypeface(String key);

    int getInt(String key, int defaultValue);

    TextStyle getTextStyle(String key);

    String getImagePath(String key);

    Geometry getGeometry(String key);

    List<HomeEntry> getHomeEntries(String key);

    List<MenuEntry> getMenuEntries(String key);

    List<Filter> getFilters(String key);

}
