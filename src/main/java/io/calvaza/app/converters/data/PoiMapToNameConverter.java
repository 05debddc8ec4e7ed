/*
 * Gives the display name of a map. When the UI supplies a non-empty title template, it is
 * formatted with the map's floor; otherwise the map's own name is returned.
 */
package io.calvaza.app.converters.data;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.mvp.bean.map.PoiMap;

public class PoiMapToNameConverter implements Converter<PoiMap, String> {

    @Override
    public String convert(PoiMap poiMap) {
        String textTemplate = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.maps.selector.title.text.content");

        if(StringUtils.isNotEmpty(textTemplate)) {
            return String.format(textTemplate, poiMap.getFloor());
        }

        return poiMap.getName();
    }
}
