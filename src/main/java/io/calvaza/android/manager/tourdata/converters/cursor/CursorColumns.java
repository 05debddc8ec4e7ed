package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads a column of the cursor's current row by name. A column the query lacks reads as null
 * (false, 0, an empty list), so one converter serves the views that share most columns.
 */
final class CursorColumns {

    private CursorColumns() {
    }

    static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    static Double number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getDouble(index);
    }

    static long size(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    static boolean flag(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 && cursor.getInt(index) != 0;
    }

    /**
     * A comma separated list, e.g. "lsf, falc" gives [lsf, falc].
     */
    static List<String> list(Cursor cursor, String column) {
        String value = string(cursor, column);
        return value == null || value.trim().isEmpty() ? new ArrayList<String>() : Arrays.asList(value.trim().split("\\s*,\\s*"));
    }
}
