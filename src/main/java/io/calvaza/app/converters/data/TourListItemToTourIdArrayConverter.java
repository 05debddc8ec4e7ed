/*
 * Collects the IDs of tour list items into an array in list order, e.g. items with IDs a and b
 * give ["a", "b"]; an empty list gives an empty array.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.TourListItem;

import java.util.List;

public class TourListItemToTourIdArrayConverter implements Converter<List<TourListItem>, String[]> {

    @Override
    public String[] convert(List<TourListItem> items) {
        String[] tourIds = new String[items.size()];
        for (int i = 0; i < tourIds.length; i++) {
            tourIds[i] = items.get(i).getId();
        }
        return tourIds;
    }
}
