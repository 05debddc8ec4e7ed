/*
 * Maps the first row of a person query to a PersonData of names and birth and death details. Each
 * column is read by name, so a missing column or SQL NULL leaves that field null.
 */
package io.calvaza.android.manager.tourdata.converters.cursor;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;

import static io.calvaza.android.manager.tourdata.converters.cursor.CursorColumns.string;

/**
 * The first row of PERSON, or null without a row.
 */
public class CursorToPersonDataConverter implements Converter<Cursor, PersonData> {

    @Override
    public PersonData convert(Cursor cursor) {
        // Positions on the first row, so later rows are ignored and an empty or null cursor gives
        // null.
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        // The familyname column fills the last name. Dates and places stay the text stored in the
        // row, unparsed.
        return PersonData.Builder.personData()
                .withGivenName(string(cursor, "givenname"))
                .withLastName(string(cursor, "familyname"))
                .withDateOfBirth(string(cursor, "dateOfBirth"))
                .withPlaceOfBirth(string(cursor, "placeOfBirth"))
                .withDateOfDeath(string(cursor, "dateOfDeath"))
                .withPlaceOfDeath(string(cursor, "placeOfDeath"))
                .build();
    }
}
