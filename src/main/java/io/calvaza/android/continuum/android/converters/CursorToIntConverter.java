package io.calvaza.android.continuum.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

/**
 * Reads the first column of the first row, as for a COUNT(*) query; 0 when there is no row.
 */
public class CursorToIntConverter implements Converter<Cursor, Integer> {

    @Override
    public Integer convert(Cursor input) {
        return input.moveToFirst() ? input.getInt(0) : 0;
    }
}
