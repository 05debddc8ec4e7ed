/*
 * Turns a whole cursor into a list by running a per-row converter on each row from first to last;
 * the row converter reads whatever row the cursor currently points at.
 */
package io.calvaza.android.database;

import android.database.Cursor;

import io.calvaza.android.common.Converter;

import java.util.ArrayList;
import java.util.List;

public class CursorToListConverter<O> implements Converter<Cursor, List<O>> {

    private final Converter<Cursor, O> converter;

    public CursorToListConverter(Converter<Cursor, O> converter) {
        this.converter = converter;
    }

    public static <O> Converter<Cursor, List<O>> cursorToListConverter(Converter<Cursor, O> converter) {
        return new CursorToListConverter<>(converter);
    }

    @Override
    public List<O> convert(Cursor input) {
        List<O> output = new ArrayList<>();
        // A null, closed or empty cursor yields an empty list, never null, because moveToFirst
        // returns false when there are no rows; the cursor is left open either way.
        if (input != null && !input.isClosed() && input.moveToFirst()) {
            do {
                output.add(converter.convert(input));
            } while (input.moveToNext());
        }
        return output;
    }

}
