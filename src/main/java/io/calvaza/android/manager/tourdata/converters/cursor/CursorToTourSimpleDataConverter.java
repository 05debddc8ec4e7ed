/*
 * Maps the first row of a tour view to a TourSimpleData. Unlike the artwork and person converters,
 * it never returns null.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.TourSimpleData;

import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.list;
import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.string;

/**
 * The first row of VIEW_TOUR (pid, title, subject, description, tags, aspects). Without a row,
 * an empty TourSimpleData.
 */
public class CursorToTourSimpleDataConverter implements Converter<Cursor, TourSimpleData> {

    @Override
    public TourSimpleData convert(Cursor cursor) {
        // The builder is created before the row check so an empty or null cursor still yields an
        // object, with null texts and, through the constructor, empty tags and aspects.
        TourSimpleData.Builder builder = TourSimpleData.Builder.tourSimpleData();
        if (cursor != null && cursor.moveToFirst()) {
            builder.withTourId(string(cursor, "pid"))
                    .withTitle(string(cursor, "title"))
                    .withSubject(string(cursor, "subject"))
                    .withDescription(string(cursor, "description"))
                    .withTags(list(cursor, "tags"))
                    .withAspects(list(cursor, "aspects"));
        }
        // Rows after the first are ignored.
        return builder.build();
    }
}
