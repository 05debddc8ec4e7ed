/*
 * Turns the Cursor's current row into a Contribution by reading each column by name. When the uri
 * column is null, it builds a file URI from local_path instead.
 */
package io.calvaza.android.continuum.android.converters;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.Contribution;

public class CursorToContributionConverter implements Converter<Cursor, Contribution> {

    @Override
    public Contribution convert(Cursor input) {
        String uri = stringFor(input, "uri");
        String localPath = stringFor(input, "local_path");

        return Contribution.Builder.contribution()
            .withId(stringFor(input, "contribution_id"))
            .withUri(uri == null ? "file://" + localPath : uri)
            .withMimeType(stringFor(input, "mime_type"))
            .withNote(stringFor(input, "note"))
            .withCreationDate(input.getLong(input.getColumnIndex("timestamp")))
            .build();
    }

    /**
     * Looks up the column index by name on every call, so the Cursor must already be positioned on
     * a row.
     */
    private String stringFor(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

}
