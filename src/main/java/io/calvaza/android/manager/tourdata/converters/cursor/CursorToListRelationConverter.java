/*
 * Builds the per-row converter that turns a relation row into a Relation. The row's type text is
 * mapped to a NodeType by StringToNodeTypeConverter, and aspects are split from a comma separated
 * column.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.manager.tourdata.converters.StringToNodeTypeConverter;
import io.calvaza.android.manager.tourdata.models.beans.Relation;

import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.flag;
import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.list;
import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.string;

/**
 * One relation per row of VIEW_RELATIONS (name, node_pid, type, aspects, is_subject).
 */
public class CursorToListRelationConverter extends CursorToListConverter<Relation> {

    public CursorToListRelationConverter() {
        super(new Converter<Cursor, Relation>() {
            // One StringToNodeTypeConverter is created per CursorToListRelationConverter and
            // reused for every row this converter reads.
            private final StringToNodeTypeConverter stringToNodeTypeConverter = new StringToNodeTypeConverter();

            @Override
            public Relation convert(Cursor cursor) {
                // A null or missing type column still goes to the type converter, as null.
                // is_subject reads false when the column is absent, and aspects falls back to an
                // empty list in Relation's constructor.
                return Relation.Builder.relation()
                        .withName(string(cursor, "name"))
                        .withNodeId(string(cursor, "node_pid"))
                        .withNodeType(stringToNodeTypeConverter.convert(string(cursor, "type")))
                        .withAspects(list(cursor, "aspects"))
                        .withIsSubject(flag(cursor, "is_subject"))
                        .build();
            }
        });
    }
}
