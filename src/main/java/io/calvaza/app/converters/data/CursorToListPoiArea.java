/*
 * Reads each remaining cursor row into a PoiArea circle: POI id from pid, floor from level, and
 * latitude, longitude and radius as doubles. A null cursor gives an empty list.
 */
package io.calvaza.app.converters.data;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.map.PoiArea;

import java.util.ArrayList;
import java.util.List;

public class CursorToListPoiArea implements Converter<Cursor,List<PoiArea>> {

    @Override
    public List<PoiArea> convert(Cursor cursor) {
        List<PoiArea> poiAreas = new ArrayList<>();
        // One PoiArea per row, so a POI with several areas appears once per area, in cursor order.
        while(cursor != null && cursor.moveToNext()) {
            poiAreas.add(
                    PoiArea.Builder.poiArea()
                        .withPoiId(stringFor(cursor, "pid"))
                        .withFloor(intFor(cursor, "level"))
                        .withLatitude(doubleFor(cursor, "latitude"))
                        .withLongitude(doubleFor(cursor, "longitude"))
                        .withRadius(doubleFor(cursor, "radius"))
                        .build());
        }
        return poiAreas;
    }

    private String stringFor(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    private int intFor(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    private double doubleFor(Cursor cursor, String columnName) {
        return cursor.getDouble(cursor.getColumnIndex(columnName));
    }

}
