/*
 * Turns each cursor row that has both a title and a pid column into a Relation to an artwork node.
 * The relation is marked as not the subject, takes its name from title and its node id from pid,
 * and gets the fixed aspect "ARTWORK". Its node type comes from converting the constant "WzNode".
 * The no-argument constructor wires in the default StringToNodeTypeConverter, and the other
 * constructor lets a caller supply its own.
 */
package io.calvaza.app.converters.data;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.converters.StringToNodeTypeConverter;
import io.calvaza.android.manager.tourdata.models.beans.NodeType;
import io.calvaza.android.manager.tourdata.models.beans.Relation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CursorToListArtworkRelation implements Converter<Cursor,List<Relation>> {

    private final Converter<String, NodeType> stringToNodeTypeConverter;

    public CursorToListArtworkRelation() {
        this(new StringToNodeTypeConverter());
    }

    public CursorToListArtworkRelation(Converter<String, NodeType> stringToNodeTypeConverter) {
        this.stringToNodeTypeConverter = stringToNodeTypeConverter;
    }

    @Override
    public List<Relation> convert(Cursor cursor) {
        List<Relation> relations = new ArrayList<>();
        while(cursor != null && cursor.moveToNext()) {
            int titleIndex = cursor.getColumnIndex("title");
            int pidIndex = cursor.getColumnIndex("pid");
            // getColumnIndex returns -1 for an absent column; columns are the same for every row,
            // so a cursor lacking either one gives an empty list however many rows it has.
            if (titleIndex != -1 && pidIndex != -1) {
                String title = cursor.getString(titleIndex);
                String pid = cursor.getString(pidIndex);
                Relation relation =
                        Relation.Builder.relation()
                            .withIsSubject(false)
                            .withName(title)
                            .withNodeId(pid)
                            .withNodeType(stringToNodeTypeConverter.convert("WzNode"))
                            .withAspects(Arrays.asList("ARTWORK"))
                            .build();
                relations.add(relation);
            }

        }
        return relations;
    }

}
