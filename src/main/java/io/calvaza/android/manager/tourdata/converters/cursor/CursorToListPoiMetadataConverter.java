/*
 * Builds the per-row converter that turns one row of a POI view into a Poi with only its id,
 * parent flag, texts, tags and aspects. Depth, assets, geolocation and areas keep their builder
 * defaults, so the Poi constructor makes those lists empty and depth reads 0.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.manager.tourdata.models.beans.Poi;

import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.flag;
import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.list;
import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.string;

/**
 * One POI per row of VIEW_TOUR_POI, VIEW_POI or VIEW_SUB_POI (pid, hasParent, title, subject,
 * description, tags, aspects), without assets or geodata.
 */
public class CursorToListPoiMetadataConverter extends CursorToListConverter<Poi> {

    public CursorToListPoiMetadataConverter() {
        // The anonymous converter reads only the current row and never moves the cursor, so row
        // positioning is left to the superclass it is handed to.
        super(new Converter<Cursor, Poi>() {
            @Override
            public Poi convert(Cursor cursor) {
                // Tags and aspects come from comma separated columns via CursorColumns.list, so a
                // missing or blank column gives an empty list. hasParent is false when its column
                // is absent or 0.
                return Poi.Builder.poi()
                        .withId(string(cursor, "pid"))
                        .withHasParent(flag(cursor, "hasParent"))
                        .withTitle(string(cursor, "title"))
                        .withSubject(string(cursor, "subject"))
                        .withDescription(string(cursor, "description"))
                        .withTags(list(cursor, "tags"))
                        .withAspects(list(cursor, "aspects"))
                        .build();
            }
        });
    }
}
