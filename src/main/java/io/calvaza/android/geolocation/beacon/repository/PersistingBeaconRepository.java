/*
 * Stores targeted beacons in the geolocation_beacons table and reads them back. Writes go through
 * the DatabaseExecutor as DatabaseTransaction callbacks, and reads as DatabaseCommand callbacks
 * whose returned cursor the executor passes to one of the list converters. Setting targets
 * replaces the whole table, and both reads return lists, empty when nothing matches.
 */
package io.calvaza.android.geolocation.beacon.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;
import io.calvaza.android.geolocation.beacon.model.Beacon;

import java.util.List;

public class PersistingBeaconRepository implements BeaconRepository {

    private final DatabaseExecutor databaseExecutor;
    /**
     * Both list converters wrap the per-row converters once here and are reused by every query.
     */
    private final Converter<Cursor, List<Beacon>> cursorToListBeaconConverter;
    private Converter<Cursor, List<String>> cursorToListMarkerIdentifierConverter;

    public PersistingBeaconRepository(DatabaseExecutor databaseExecutor, Converter<Cursor, Beacon> cursorBeaconConverter,
                                      Converter<Cursor, String> cursorMarkerIdentifierConverter) {
        this.databaseExecutor = databaseExecutor;
        this.cursorToListBeaconConverter = CursorToListConverter.cursorToListConverter(cursorBeaconConverter);
        this.cursorToListMarkerIdentifierConverter =
                CursorToListConverter.cursorToListConverter(cursorMarkerIdentifierConverter);
    }

    @Override
    public void setTargetedBeacons(final List<Beacon> beacons) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase input) {
                // A null where clause deletes every row, so after this call the table holds
                // exactly the given list; an empty list leaves it empty.
                input.delete("geolocation_beacons", null, null);
                for (Beacon beacon : beacons) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("marker_identifier", beacon.getMarkerId());
                    contentValues.put("beacon_identifier", beacon.getBeaconId());
                    // Radius is stored as a floating value so the builder's double survives the
                    // round trip to the row converter.
                    contentValues.put("radius", beacon.getRadius());
                    input.insert("geolocation_beacons", null, contentValues);
                }
            }
        });
    }

    @Override
    public List<String> getTargetedMarkerIds() {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase input) {
                // The first argument asks for DISTINCT rows, so a marker shared by several beacons
                // appears once, for example rows with markers A, A, B give two entries; no order
                // is requested, so the list order is whatever SQLite returns.
                return input.query(true,
                        "geolocation_beacons",
                        new String[]{"marker_identifier"},
                        null,
                        null, null, null, null, null);
            }
        }, cursorToListMarkerIdentifierConverter);
    }

    @Override
    public List<Beacon> getTargetedBeaconFor(final String beaconIdentifier) {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase input) {
                // Null columns select every column for the row converter. String.valueOf turns a
                // null identifier into the text "null" instead of binding null, and several rows
                // sharing the identifier all come back in the list.
                return input.query("geolocation_beacons",
                        null,
                        "beacon_identifier = ?",
                        new String[]{String.valueOf(beaconIdentifier)},
                        null,
                        null,
                        null);
            }
        }, cursorToListBeaconConverter);
    }

    @Override
    public void clearTargetedBeacons() {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase input) {
                // The same full-table delete as setTargetedBeacons, without inserting anything
                // afterwards.
                input.delete("geolocation_beacons", null, null);
            }
        });
    }
}
