/*
 * Adds two relation queries on top of the tour queries inherited from DbReadableTourRepository.
 * Both methods defer their SQL until subscription, run it through the connection manager's
 * executor and pass the cursor to a converter that builds the Relation list, which is emitted
 * once. The artwork query reads a dedicated view with a converter the superclass never receives.
 * The general query filters VIEW_RELATIONS by parent, relation name, direction and language.
 */
package io.calvaza.app.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.models.beans.GeoArea;
import io.calvaza.android.manager.tourdata.models.beans.Geolocation;
import io.calvaza.android.manager.tourdata.models.beans.Poi;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.models.beans.SimplePoi;
import io.calvaza.android.manager.tourdata.models.beans.TourSimpleData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.DurationData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.TextData;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.persistence.db.DbReadableTourRepository;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class ManTourRepository extends DbReadableTourRepository {

    /**
     * Also passed to the superclass, but kept here so the methods below can reach the database
     * executor.
     */
    private final DbConnectionManager dbConnectionManager;

    private final Converter<Cursor, List<Relation>> cursorToListRelationConverter;
    /**
     * Only used by getArtworkRelations; the superclass constructor below is not given this
     * converter.
     */
    private final Converter<Cursor, List<Relation>> cursorToListArtworkRelationConverter;

    public ManTourRepository(DbConnectionManager dbConnectionManager, Converter<Cursor, List<String>> cursorToListStringConverter, Converter<Cursor, TourSimpleData> cursorToTourSimpleDataConverter, Converter<Cursor, List<Asset>> cursorToListAssetConverter, Converter<Cursor, List<Poi>> cursorToListPoiConverter, Converter<Cursor, List<SimplePoi>> cursorToListSimplePoiConverter, Converter<Cursor, Pair<Geolocation, List<GeoArea>>> cursorToGeolocationAreasConverter, Converter<Cursor, List<Relation>> cursorToListRelationConverter, Converter<Cursor, List<Relation>> cursorToListArtworkRelationConverter, Converter<Cursor, ArtworkData> cursorToArtworkDataConverter, Converter<Cursor, PersonData> cursorToPersonDataConverter, Converter<Cursor, DurationData> cursorToDurationDataConverter, Converter<Cursor, TextData> cursorToTextDataConverter) {
        // Every converter except the artwork relation converter is forwarded, in the order the
        // superclass constructor takes them.
        super(dbConnectionManager, cursorToListStringConverter, cursorToTourSimpleDataConverter, cursorToListAssetConverter, cursorToListPoiConverter, cursorToListSimplePoiConverter, cursorToGeolocationAreasConverter, cursorToListRelationConverter, cursorToArtworkDataConverter, cursorToPersonDataConverter, cursorToDurationDataConverter, cursorToTextDataConverter);
        this.dbConnectionManager = dbConnectionManager;
        this.cursorToListRelationConverter = cursorToListRelationConverter;
        this.cursorToListArtworkRelationConverter = cursorToListArtworkRelationConverter;
    }

    /**
     * The argument is matched against tour_pid, so a tour id must be passed for any rows to be
     * returned.
     */
    public Observable<List<Relation>> getArtworkRelations(final String nodeId) {
        return Observable.defer(new Func0<Observable<List<Relation>>>() {
            @Override
            public Observable<List<Relation>> call() {
                return Observable
                        .just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                            @Override
                            public Cursor call(SQLiteDatabase database) {

                                return database.rawQuery("SELECT * FROM VIEW_TOUR_SIMPLE_ARTWORKS WHERE tour_pid = ?",
                                        new String[]{nodeId});
                            }
                        }, cursorToListArtworkRelationConverter));
            }
        });
    }

    /**
     * Builds the list of relations of one parent node for a given relation name and direction. For
     * example, ("n1", "fr_FR", "isAtTheSamePlaceOf", false) filters PARENT_PID = n1, name =
     * isAtTheSamePlaceOf and is_subject = 0.
     */
    public Observable<List<Relation>> getRelations(final String nodeId, final String lang, final String relation, final boolean isSubject) {
        return Observable.defer(new Func0<Observable<List<Relation>>>() {
            @Override
            public Observable<List<Relation>> call() {
                return Observable
                        .just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                            @Override
                            public Cursor call(SQLiteDatabase database) {

                                // isSubject is written into the SQL as the literal 1 or 0, the
                                // only two values a boolean can produce. The three strings are
                                // bound in the order nodeId, relation, lang to match the three ?
                                // placeholders. Rows whose language is NULL are always included,
                                // whatever lang is.
                                final StringBuilder query = new StringBuilder("SELECT * FROM VIEW_RELATIONS ")
                                        .append(" WHERE PARENT_PID = ? ")
                                        .append(" AND name = ? ")
                                        .append(" AND is_subject = ")
                                        .append(isSubject ? "1" : "0")
                                        .append(" AND (LANGUAGE LIKE ? OR LANGUAGE IS NULL)");
                                return database.rawQuery(query.toString(),
                                        new String[]{nodeId, relation, lang});
                            }
                        }, cursorToListRelationConverter));
            }
        });
    }

}
