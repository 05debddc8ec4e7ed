/*
 * Builds tour metadata from the next row of a cursor. Title and subject come straight from their
 * columns, and the tour type is derived from the row's comma-separated tags through the injected
 * converter.
 */
package io.calvaza.app.converters.data;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.bean.TourType;
import io.calvaza.app.mvp.bean.data.TourMetadata;

import java.util.Arrays;
import java.util.List;

public class CursorToTourMetadataConverter implements Converter<Cursor, TourMetadata> {

    private final Converter<List<String>, TourType> tagsToTourTypeConverter;

    public CursorToTourMetadataConverter(Converter<List<String>, TourType> tagsToTourTypeConverter) {

        this.tagsToTourTypeConverter = tagsToTourTypeConverter;
    }

    @Override
    public TourMetadata convert(Cursor input) {

        // A null cursor, or one with no further row, gives metadata built with no fields set
        // rather than null.
        if (input == null || !input.moveToNext()) {

            return TourMetadata.Builder.tourMetadata().build();
        }

        String tagsString = input.getString(input.getColumnIndex("tags"));
        // A null tags column hands null to the injected tag converter.
        List<String> tags = (tagsString == null ? null : Arrays.asList(tagsString.split(",")));

        return TourMetadata.Builder.tourMetadata()
                .withTitle(input.getString(input.getColumnIndex("title")))
                .withSubject(input.getString(input.getColumnIndex("subject")))
                .withType(tagsToTourTypeConverter.convert(tags))
                .build();
    }
}
