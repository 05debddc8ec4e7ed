/*
 * Reads every remaining row of a glossary cursor into GlossaryDefinition beans, mapping pid to
 * node id, word to title and description to definition text; a null cursor gives an empty list.
 */
package io.calvaza.app.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.GlossaryDefinition;

import java.util.ArrayList;
import java.util.List;

public class CursorToListDefinitionConverter implements Converter<Cursor,List<GlossaryDefinition>> {

    @Override
    public List<GlossaryDefinition> convert(Cursor cursor) {
        List<GlossaryDefinition> definitions = new ArrayList<>();
        // moveToNext continues from the cursor's current position, so rows already passed are
        // skipped; the cursor is left open.
        while(cursor != null && cursor.moveToNext()) {
            definitions.add(
                    GlossaryDefinition.Builder.glossaryDefinition()
                            .withNodeId(cursor.getString(cursor.getColumnIndex("pid")))
                            .withTitle(cursor.getString(cursor.getColumnIndex("word")))
                            .withDefinition(cursor.getString(cursor.getColumnIndex("description")))
                            .build()
            );
        }
        return definitions;
    }

}
