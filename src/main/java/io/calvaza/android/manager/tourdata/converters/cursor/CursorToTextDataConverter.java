package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.aspects.TextData;

import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.string;

/**
 * The text column of the first row of TEXT, or null without a row.
 */
public class CursorToTextDataConverter implements Converter<Cursor, TextData> {

    @Override
    public TextData convert(Cursor cursor) {
        return cursor == null || !cursor.moveToFirst() ? null : new TextData(string(cursor, "text"));
    }
}
