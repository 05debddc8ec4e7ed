package io.calvaza.app.converters.data;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

/**
 * Column 0 of the next row, or null when the cursor is null or has no row left.
 */
public class CursorToStringConverter implements Converter<Cursor, String> {

    @Override
    public String convert(Cursor cursor) {
        return cursor != null && cursor.moveToNext() ? cursor.getString(0) : null;
    }
}
