/*
 * Maps the cursor's current row to a CollectionNode, reading node_id and timestamp by column name,
 * so column order does not matter; the caller moves the cursor between calls.
 */
package io.calvaza.android.continuum.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.CollectionNode;

/**
 * Builds a CollectionNode from the cursor's current row (node_id, timestamp).
 */
public class CursorToCollectionNodeConverter implements Converter<Cursor, CollectionNode> {

    @Override
    public CollectionNode convert(Cursor input) {
        return CollectionNode.Builder.collectionNode()
            .withNodeId(input.getString(input.getColumnIndex("node_id")))
            .withCreationDate(input.getLong(input.getColumnIndex("timestamp")))
            .build();
    }
}
