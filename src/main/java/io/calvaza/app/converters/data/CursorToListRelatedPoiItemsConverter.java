/*
 * Reads every remaining row of a cursor and turns each into a related POI item carrying its node
 * id, title and aspect, tagged as located on the current item. The aspect is taken from the first
 * entry of the row's comma-separated aspects column, and that aspect decides whether the row is
 * kept.
 */
package io.calvaza.app.converters.data;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CursorToListRelatedPoiItemsConverter implements Converter<Cursor, List<RelatedPoiItem>> {

    @Override
    public List<RelatedPoiItem> convert(Cursor input) {

        List<RelatedPoiItem> relatedPoiItems = new ArrayList<>();

        // A null cursor yields an empty list. Iteration starts from the cursor's current position,
        // so rows it has already passed are not read.
        while (input != null && input.moveToNext()) {

            String aspectsString = input.getString(input.getColumnIndex("aspects"));
            // Only the first entry counts: "a,b" gives the aspect for "a". A null column passes
            // null on instead of a list.
            List<String> aspectItems = (aspectsString == null ? null : Arrays.asList(aspectsString.split(",")));
            Aspect aspect = Aspect.aspectFrom(CollectionUtils.firstItemOrNull(aspectItems));

            // Only items without aspect, services and artworks are kept
            if (aspect == null || aspect == Aspect.SERVICE || aspect == Aspect.ARTWORK) {

                relatedPoiItems.add(RelatedPoiItem.Builder.relatedPoiItem()
                        .withPoiId(input.getString(input.getColumnIndex("node_id")))
                        .withTitle(input.getString(input.getColumnIndex("dcTitle")))
                        .withAspect(aspect)
                        .withType(RelationType.IS_LOCATED_ON)
                        .build());
            }
        }
        return relatedPoiItems;
    }
}
