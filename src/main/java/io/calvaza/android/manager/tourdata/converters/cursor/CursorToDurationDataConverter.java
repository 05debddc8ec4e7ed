package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.aspects.DurationData;

import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.string;

/**
 * The duration column of the first row of TIME_INFORMATIONS, or null without a row.
 */
public class CursorToDurationDataConverter implements Converter<Cursor, DurationData> {

    @Override
    public DurationData convert(Cursor cursor) {
        return cursor == null || !cursor.moveToFirst() ? null : new DurationData(string(cursor, "duration"));
    }
}
