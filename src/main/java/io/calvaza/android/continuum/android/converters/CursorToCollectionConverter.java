/*
 * Maps the cursor's current row to a Collection. Column indexes are looked up by name, so column
 * order in the query does not matter. The title column becomes the name and the timestamp column
 * becomes the creation date. The caller positions the cursor before each call.
 */
package io.calvaza.android.continuum.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.Collection;

/**
 * Builds a Collection from the cursor's current row of continuum_collections.
 */
public class CursorToCollectionConverter implements Converter<Cursor, Collection> {

    @Override
    public Collection convert(Cursor input) {
        return Collection.Builder.collection()
            .withId(input.getString(input.getColumnIndex("_id")))
            .withName(input.getString(input.getColumnIndex("title")))
            .withDescription(input.getString(input.getColumnIndex("description")))
            .withTag(input.getString(input.getColumnIndex("tag")))
            .withCreationDate(input.getLong(input.getColumnIndex("timestamp")))
            .build();
    }
}
