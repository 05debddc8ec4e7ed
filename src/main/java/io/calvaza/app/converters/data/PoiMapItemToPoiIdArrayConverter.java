/*
 * Collects the main node id of each map item, in list order, into a string array; duplicates are
 * kept and a null list throws.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.map.PoiMapItem;

import java.util.ArrayList;
import java.util.List;

public class PoiMapItemToPoiIdArrayConverter implements Converter<List<PoiMapItem>, String[]> {

    @Override
    public String[] convert(List<PoiMapItem> input) {
        List<String> result = new ArrayList<>();
        for (PoiMapItem item : input) {
            result.add(item.getMainNodeId());
        }
        return result.toArray(new String[result.size()]);
    }
}
