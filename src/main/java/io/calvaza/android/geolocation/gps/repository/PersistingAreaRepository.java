/*
 * Keeps targeted areas as rows of the geolocation_areas table, sending every read and write
 * through the database executor. Writes are passed as transactions. The read is a query command
 * whose cursor the executor hands to a list converter, which is built once in the constructor from
 * the per-row area converter. Setting areas deletes the table's rows first and then inserts the
 * new list, so the stored set is replaced and never merged.
 */
package io.calvaza.android.geolocation.gps.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;
import io.calvaza.android.geolocation.gps.location.Area;

import java.util.List;

public class PersistingAreaRepository implements AreaRepository {

    private final DatabaseExecutor databaseExecutor;
    private final Converter<Cursor, List<Area>> cursorToListAreaConverter;

    public PersistingAreaRepository(DatabaseExecutor databaseExecutor, Converter<Cursor, Area> cursorAreaConverter) {
        this.databaseExecutor = databaseExecutor;
        // Wraps the single-row converter so a whole query cursor becomes a list of areas.
        this.cursorToListAreaConverter = CursorToListConverter.cursorToListConverter(cursorAreaConverter);
    }

    @Override
    public void clearTargetedAreas() {
        databaseExecutor.execute(new DatabaseTransaction() {

            @Override
            public void call(SQLiteDatabase database) {
                database.delete("geolocation_areas", null, null);
            }
        });
    }

    @Override
    public void setTargetedAreas(final List<Area> targetedAreas) {
        databaseExecutor.execute(new DatabaseTransaction() {

            @Override
            public void call(SQLiteDatabase database) {
                String table = "geolocation_areas";

                // Rows are deleted in the same call as the inserts that follow; an empty list
                // leaves the table empty.
                database.delete(table, null, null);

                for (Area area : targetedAreas) {
                    ContentValues values = new ContentValues();

                    // Each area becomes one row holding its marker id, centre coordinates and
                    // radius.
                    values.put("marker_identifier", area.getMarkerId());
                    values.put("latitude", area.getLatitude());
                    values.put("longitude", area.getLongitude());
                    values.put("radius", area.getRadius());

                    database.insert(table, null, values);
                }
            }
        });
    }

    @Override
    public List<Area> getTargetedAreas() {
        return databaseExecutor.execute(new DatabaseCommand() {

            @Override
            public Cursor call(SQLiteDatabase database) {
                // All-null arguments select every column and every row, with no filter and no
                // ordering.
                return database.query("geolocation_areas", null, null, null, null, null, null);
            }
        }, cursorToListAreaConverter);
    }
}
