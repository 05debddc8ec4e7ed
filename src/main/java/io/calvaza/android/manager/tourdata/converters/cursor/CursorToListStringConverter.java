/*
 * Supplies a per-row converter that returns the first column of the current row as a string.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.CursorToListConverter;

/**
 * The first column of every row.
 */
public class CursorToListStringConverter extends CursorToListConverter<String> {

    public CursorToListStringConverter() {
        super(new Converter<Cursor, String>() {
            @Override
            public String convert(Cursor cursor) {
                // Reads by position rather than by name, so the query must select the wanted value
                // as its first column.
                return cursor.getString(0);
            }
        });
    }
}
