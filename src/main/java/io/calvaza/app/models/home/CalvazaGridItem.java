/*
 * Holds the layout data every home grid item shares: its column span, its row span and its
 * HomeItemType. All three are fixed in the constructor, and getViewType returns the type.
 */
package io.calvaza.app.models.home;

import io.calvaza.app.views.home.HomeItemType;

public abstract class CalvazaGridItem {

    protected final int columnSpan;
    protected final int rowSpan;
    protected final HomeItemType type;

    protected CalvazaGridItem(int columnSpan, int rowSpan, HomeItemType type) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.type = type;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public HomeItemType getViewType() {
        return type;
    }
}
