/*
 * Builds the per-row converter that maps one POI row to a SimplePoi of id, parent flag and three
 * texts, a lighter result than the Poi built from the same view.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.manager.tourdata.models.beans.SimplePoi;

import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.flag;
import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.string;

/**
 * One SimplePoi per row of VIEW_TOUR_POI (pid, hasParent, title, subject, description).
 */
public class CursorToListSimplePoiConverter extends CursorToListConverter<SimplePoi> {

    public CursorToListSimplePoiConverter() {
        super(new Converter<Cursor, SimplePoi>() {
            @Override
            public SimplePoi convert(Cursor cursor) {
                // Each field is read by column name, so a view lacking a column leaves that field
                // null (hasParent false) instead of failing. The cursor is not moved here.
                return SimplePoi.Builder.simplePoi()
                        .withId(string(cursor, "pid"))
                        .withHasParent(flag(cursor, "hasParent"))
                        .withTitle(string(cursor, "title"))
                        .withSubject(string(cursor, "subject"))
                        .withDescription(string(cursor, "description"))
                        .build();
            }
        });
    }
}
