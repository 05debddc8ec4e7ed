/*
 * Collapses a cursor of joined artwork rows into one ArtworkDetail. Each row repeats the artwork
 * fields and carries one author, so the loop overwrites the scalar fields on every row (the last
 * row wins) and collects one AuthorDetail per row. A null or empty cursor gives a detail with null
 * fields, no tour ids and no authors.
 */
package io.calvaza.app.converters.data;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.aspects.ArtworkDetail;
import io.calvaza.app.mvp.bean.aspects.AuthorDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CursorToArtworkDetailConverter implements Converter<Cursor, ArtworkDetail> {

    @Override
    public ArtworkDetail convert(Cursor cursor) {
        List<String> associatedTourIds = Collections.emptyList();

        String title = null;
        String creationDate = null;
        String type = null;
        String reference = null;
        String acquisition = null;
        List<AuthorDetail> authors = new ArrayList<>();

        while(cursor != null && cursor.moveToNext()) {
            title = stringFor(cursor, "title");
            creationDate = stringFor(cursor, "date_creation");
            type = stringFor(cursor, "type");
            reference = stringFor(cursor, "reference");
            acquisition = stringFor(cursor, "acquisition");

            String relatedTourIds = stringFor(cursor, "related_tour_ids");
            // related_tour_ids is a comma-separated string, e.g. "12,34" gives ["12","34"]; spaces
            // around items are kept, the list from Arrays.asList is fixed-size, and a null value
            // gives an empty list.
            associatedTourIds =
                    relatedTourIds == null ?
                            Collections.<String>emptyList() : Arrays.asList(relatedTourIds.split(","));

            // One author per row, so an author appearing in two rows is added twice.
            authors.add(
                    AuthorDetail.Builder.authorDetail()
                        .withNodeId(stringFor(cursor, "author_id"))
                        .withFirstName(stringFor(cursor, "firstname"))
                        .withLastName(stringFor(cursor, "lastname"))
                        .withBirthDetails(stringFor(cursor, "lifeDetails"))
                        .build()
            );
        }

        return ArtworkDetail.Builder.artworkDetail()
                .withTitle(title)
                .withCreationDate(creationDate)
                .withType(type)
                .withReference(reference)
                .withAcquisition(acquisition)
                .withAssociatedTourIds(associatedTourIds)
                .withAuthors(authors)
                .build();
    }

    private String stringFor(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

}
