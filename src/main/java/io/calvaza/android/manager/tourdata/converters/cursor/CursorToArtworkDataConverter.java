/*
 * Maps the first row of an artwork query to an ArtworkData by reading five named text columns
 * through CursorColumns.string, so a missing column or SQL NULL leaves that field null.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;

import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.string;

/**
 * The first row of ARTWORK, or null without a row.
 */
public class CursorToArtworkDataConverter implements Converter<Cursor, ArtworkData> {

    @Override
    public ArtworkData convert(Cursor cursor) {
        // moveToFirst both checks for a row and positions the cursor on it, so later rows are
        // ignored and an empty or null cursor gives null.
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        return ArtworkData.Builder.artworkData()
                .withTitle(string(cursor, "title"))
                .withType(string(cursor, "type"))
                .withCreationDate(string(cursor, "date_creation"))
                .withInventoryReference(string(cursor, "inventory_reference"))
                .withAcquisition(string(cursor, "acquisition"))
                .build();
    }
}
