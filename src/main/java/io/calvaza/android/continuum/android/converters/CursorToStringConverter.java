package io.calvaza.android.continuum.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

/**
 * Reads the first column of the cursor's current row; the caller positions the cursor.
 */
public class CursorToStringConverter implements Converter<Cursor, String> {

    @Override
    public String convert(Cursor input) {
        return input.getString(0);
    }
}
