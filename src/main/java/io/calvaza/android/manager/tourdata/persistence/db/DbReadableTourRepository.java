/*
 * Reads tour, point-of-interest, asset and metadata records from an SQLite database and returns
 * them as RxJava 1 Observables. Each public query wraps a raw SQL statement in Observable.defer,
 * so the statement runs when the Observable is subscribed, once per subscriber. It then hands the
 * statement to the connection manager's executor together with the converter that turns the
 * resulting Cursor into beans. Language filters use LIKE against the given lang and also accept
 * rows whose language is NULL, so language-neutral data is returned for every language. POI
 * queries go through queryPoi, which loads the base rows and then zips each POI with its related
 * assets and geodata.
 */
package io.calvaza.android.manager.tourdata.persistence.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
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
import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func2;

/**
 * All fields are final and set once in the constructor, and the repository keeps no per-query
 * state. Each call builds its own DatabaseCommand and picks the converter that matches the shape
 * of its result.
 */
public class DbReadableTourRepository implements ReadableTourRepository {
    private final DbConnectionManager dbConnectionManager;
    /**
     * Shared by getAvailableTourIds, getTourLocale, getNodeIdByIdentifier and inAppIdentifierFor,
     * each of which selects a single column.
     */
    private final Converter<Cursor, List<String>> cursorToListStringConverter;
    private final Converter<Cursor, TourSimpleData> cursorToTourSimpleDataConverter;
    /**
     * Used both for single-asset lookups, where getAsset keeps only the first element, and for
     * related-asset lists, where getRelativeAssets emits the whole list.
     */
    private final Converter<Cursor, List<Asset>> cursorToListAssetConverter;
    /**
     * Its output is not emitted directly: queryPoi rebuilds every Poi it produces with assets and
     * geodata added.
     */
    private final Converter<Cursor, List<Poi>> cursorToListPoiMetadataConverter;
    private final Converter<Cursor, List<SimplePoi>> cursorToListSimplePoiConverter;
    /**
     * Yields a location together with a list of areas; queryPoi reads them through the Pair's
     * first and second.
     */
    private final Converter<Cursor, Pair<Geolocation, List<GeoArea>>> cursorToGeoDataConverter;
    private final Converter<Cursor, List<Relation>> cursorToListRelationConverter;
    private final Converter<Cursor, ArtworkData> cursorToArtworkDataConverter;
    private final Converter<Cursor, PersonData> cursorToPersonDataConverter;
    private final Converter<Cursor, DurationData> cursorToDurationDataConverter;
    private final Converter<Cursor, TextData> cursorToTextDataConverter;

    public DbReadableTourRepository(DbConnectionManager dbConnectionManager,
                                    Converter<Cursor, List<String>> cursorToListStringConverter,
                                    Converter<Cursor, TourSimpleData> cursorToTourSimpleDataConverter,
                                    Converter<Cursor, List<Asset>> cursorToListAssetConverter,
                                    Converter<Cursor, List<Poi>> cursorToListPoiMetadataConverter,
                                    Converter<Cursor, List<SimplePoi>> cursorToListSimplePoiConverter,
                                    Converter<Cursor, Pair<Geolocation, List<GeoArea>>> cursorToGeoDataConverter,
                                    Converter<Cursor, List<Relation>> cursorToListRelationConverter,
                                    Converter<Cursor, ArtworkData> cursorToArtworkDataConverter,
                                    Converter<Cursor, PersonData> cursorToPersonDataConverter,
                                    Converter<Cursor, DurationData> cursorToDurationDataConverter,
                                    Converter<Cursor, TextData> cursorToTextDataConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.cursorToListStringConverter = cursorToListStringConverter;
        this.cursorToTourSimpleDataConverter = cursorToTourSimpleDataConverter;
        this.cursorToListAssetConverter = cursorToListAssetConverter;
        this.cursorToListPoiMetadataConverter = cursorToListPoiMetadataConverter;
        this.cursorToListSimplePoiConverter = cursorToListSimplePoiConverter;
        this.cursorToGeoDataConverter = cursorToGeoDataConverter;
        this.cursorToListRelationConverter = cursorToListRelationConverter;
        this.cursorToArtworkDataConverter = cursorToArtworkDataConverter;
        this.cursorToPersonDataConverter = cursorToPersonDataConverter;
        this.cursorToDurationDataConverter = cursorToDurationDataConverter;
        this.cursorToTextDataConverter = cursorToTextDataConverter;
    }

    @Override
    public Observable<List<String>> getAvailableTourIds(final String lang) {
        // Deferring means the query does not run when getAvailableTourIds is called, only when the
        // result is subscribed, and it runs again for each new subscriber.
        return Observable.defer(new Func0<Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call() {
                return Observable.just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // DISTINCT keeps a tour id from appearing twice when it has several
                        // matching rows, for example one with language "de" and one with NULL
                        // language. SQLite's LIKE is case-insensitive for ASCII, so "DE" matches
                        // "de", and any % or _ in lang acts as a wildcard.
                        return database.rawQuery("SELECT DISTINCT node_pid as pid FROM VIEW_TOUR_ID WHERE language like ? OR language IS NULL", new String[]{lang});
                    }
                }, cursorToListStringConverter));
            }
        });
    }

    @Override
    public Observable<String> getTourLocale(final String tourId) {
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                List<String> locale = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        return database.rawQuery("SELECT language as language FROM VIEW_TOUR_ID WHERE node_pid = ?", new String[]{tourId});
                    }
                }, cursorToListStringConverter);
                // Exactly one row is required. Zero rows (unknown tour id) and two or more rows (a
                // tour stored under several languages) both end in an empty Observable rather than
                // an error, so a caller cannot tell these cases apart.
                if (locale.size() != 1) {
                    return Observable.empty();
                }
                return Observable.just(locale.get(0));
            }
        });
    }

    @Override
    public Observable<TourSimpleData> getSimpleData(final String tourId, String lang) {
        return Observable.defer(new Func0<Observable<TourSimpleData>>() {
            @Override
            public Observable<TourSimpleData> call() {
                return Observable.just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Filters by pid alone, and whatever the converter builds from the cursor
                        // is emitted as a single item.
                        return database.rawQuery("SELECT * FROM VIEW_TOUR WHERE pid = ?", new String[]{tourId});
                    }
                }, cursorToTourSimpleDataConverter));
            }
        });
    }

    @Override
    public Observable<List<Asset>> getTourSetAssetRelations(String nodeId, String lang, String relation) {
        // The relation string is bound to a LIKE placeholder, so callers may pass a pattern;
        // queryPoi passes "%" to match every usage.
        return getRelativeAssets(nodeId, lang, relation);
    }

    @Override
    public Observable<List<Asset>> getTourAssetRelations(String nodeId, String lang, String relation) {
        // Uses the same query as getTourSetAssetRelations; the two differ only in the interface
        // method they implement.
        return getRelativeAssets(nodeId, lang, relation);
    }

    @Override
    public Observable<List<Poi>> getAllPoi(final String lang) {
        // queryPoi emits enriched POIs one at a time, and toList gathers them into one list. If
        // queryPoi completes empty, toList emits an empty list rather than nothing.
        return queryPoi(lang, new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                return database.rawQuery("SELECT * FROM VIEW_TOUR_POI WHERE language LIKE ? OR language IS NULL", new String[]{lang});
            }
        }).toList();
    }

    @Override
    public Observable<List<Poi>> getAllPoi(final String tourId, final String lang) {
        return queryPoi(lang, new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // The parentheses matter because AND binds tighter than OR. Without them, every
                // NULL-language row from any tour would match regardless of tour_pid.
                return database.rawQuery("SELECT * FROM VIEW_TOUR_POI WHERE tour_pid = ? AND (language LIKE ? OR language IS NULL)", new String[]{tourId, lang});
            }
        }).toList();
    }

    @Override
    public Observable<List<SimplePoi>> getAllSimplePoi(final String tourId, final String lang) {
        return Observable.defer(new Func0<Observable<List<SimplePoi>>>() {
            @Override
            public Observable<List<SimplePoi>> call() {
                // Runs the same query as getAllPoi(tourId, lang) but with the SimplePoi converter
                // and no per-POI enrichment. It therefore costs one database query, whereas
                // getAllPoi costs one plus two per POI.
                return Observable.just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        return database.rawQuery("SELECT * FROM VIEW_TOUR_POI WHERE tour_pid = ? AND (language LIKE ? OR language IS NULL)", new String[]{tourId, lang});
                    }
                }, cursorToListSimplePoiConverter));
            }
        });
    }

    @Override
    public Observable<Poi> getPoi(String tourId, final String stopId, String lang) {
        // The SQL filters only on stopId. lang still reaches queryPoi, where it filters the
        // related assets. Without toList the POI is emitted directly, and a missing stop completes
        // without emitting.
        return queryPoi(lang, new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                return database.rawQuery("SELECT * FROM VIEW_POI WHERE pid = ?", new String[]{stopId});
            }
        });
    }

    @Override
    public Observable<List<Poi>> getSubPoi(String tourId, final String stopId, final String lang) {
        return queryPoi(lang, new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Every child of the parent stop is enriched with assets and geodata like any
                // other POI, then collected into a list.
                return database.rawQuery("SELECT * FROM VIEW_SUB_POI WHERE parent_pid = ? AND (language LIKE ? OR language IS NULL)", new String[]{stopId, lang});
            }
        }).toList();
    }

    @Override
    public Observable<ArtworkData> getAsArtwork(final String stopId) {
        return Observable.defer(new Func0<Observable<ArtworkData>>() {
            @Override
            public Observable<ArtworkData> call() {
                return Observable.just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        return database.rawQuery("SELECT * FROM ARTWORK WHERE pid = ?", new String[]{stopId});
                    }
                }, cursorToArtworkDataConverter)).flatMap(FuncInjector.<ArtworkData> emptyIfNull());
            }
        });
    }

    @Override
    public Observable<PersonData> getAsPerson(final String stopId) {
        return Observable.defer(new Func0<Observable<PersonData>>() {
            @Override
            public Observable<PersonData> call() {
                return Observable.just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Same pattern as getAsArtwork, but it reads the PERSON table with the
                        // person converter.
                        return database.rawQuery("SELECT * FROM PERSON WHERE pid = ?", new String[]{stopId});
                    }
                }, cursorToPersonDataConverter)).flatMap(FuncInjector.<PersonData> emptyIfNull());
            }
        });
    }

    @Override
    public Observable<DurationData> getAsDuration(final String nodeId) {
        return Observable.defer(new Func0<Observable<DurationData>>() {
            @Override
            public Observable<DurationData> call() {
                return Observable.just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // The pid here is a general node id, not only a stop, and the row comes
                        // from the TIME_INFORMATIONS table.
                        return database.rawQuery("SELECT * FROM TIME_INFORMATIONS WHERE pid = ?", new String[]{nodeId});
                    }
                }, cursorToDurationDataConverter)).flatMap(FuncInjector.<DurationData> emptyIfNull());
            }
        });
    }

    @Override
    public Observable<TextData> getAsTextData(final String nodeId) {
        return Observable.defer(new Func0<Observable<TextData>>() {
            @Override
            public Observable<TextData> call() {
                return Observable.just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // TEXT is quoted nowhere; SQLite accepts it as a table name in this
                        // position.
                        return database.rawQuery("SELECT * FROM TEXT WHERE pid = ?", new String[]{nodeId});
                    }
                }, cursorToTextDataConverter)).flatMap(FuncInjector.<TextData> emptyIfNull());
            }
        });
    }

    @Override
    public Observable<List<Relation>> getRelations(final String nodeId, final String lang) {
        return Observable.defer(new Func0<Observable<List<Relation>>>() {
            @Override
            public Observable<List<Relation>> call() {
                return Observable.just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // The column names are written in upper case here. SQLite matches
                        // identifiers case-insensitively, so they refer to the same columns the
                        // other views use in lower case.
                        return database.rawQuery("SELECT * FROM VIEW_RELATIONS WHERE PARENT_PID = ? AND (LANGUAGE LIKE ? OR LANGUAGE IS NULL)", new String[]{nodeId, lang});
                    }
                }, cursorToListRelationConverter));
            }
        });
    }

    @Override
    public Observable<Asset> getTourSetAsset(String assetId, String lang) {
        // Tour-set assets and tour assets share one lookup keyed only by asset id.
        return getAsset(assetId, lang);
    }

    @Override
    public Observable<Asset> getTourAsset(String tourId, String assetId, String lang) {
        // tourId is not part of the lookup; only assetId and lang are passed on.
        return getAsset(assetId, lang);
    }

    @Override
    public Observable<String> getNodeIdByIdentifier(final String identifier, final String lang) {
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                List<String> list = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // The join to DUBLIN_CORE exists because that table holds the language.
                        // There is no DISTINCT, so a pid with several qualifying DUBLIN_CORE rows,
                        // say one NULL and one "en", is returned once per row.
                        return database.rawQuery("SELECT IDENTIFIER.pid  FROM IDENTIFIER, DUBLIN_CORE  WHERE  IDENTIFIER.pid = DUBLIN_CORE.pid  AND IDENTIFIER.identifier = ?  AND (DUBLIN_CORE.language is NULL OR DUBLIN_CORE.language like ?)", new String[]{identifier, lang});
                    }
                }, cursorToListStringConverter);
                // This guard sends an empty result down the empty path. Otherwise Observable.from
                // emits every matching pid, which may be more than one.
                if (ListUtils.isEmpty(list)){
                    return Observable.empty();
                }
                return Observable.from(list);
            }
        });
    }

    @Override
    public Observable<String> inAppIdentifierFor(final String nodeId) {
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                List<String> list = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // The CASE turns a NULL google column into an empty string. A node with an
                        // IN_APP row but no value therefore emits "", while a node with no IN_APP
                        // row emits nothing.
                        return database.rawQuery("SELECT CASE WHEN google IS NULL THEN '' ELSE google END FROM IN_APP\n" +
                                " WHERE pid = ?", new String[]{nodeId
                        });
                    }
                }, cursorToListStringConverter);
                if (ListUtils.isEmpty(list)) {
                    return Observable.empty();
                }
                return Observable.from(list);
            }
        });
    }

    /**
     * Shared single-asset lookup behind getTourSetAsset and getTourAsset.
     */
    private Observable<Asset> getAsset(final String assetId, final String lang) {
        return Observable.defer(new Func0<Observable<Asset>>() {
            @Override
            public Observable<Asset> call() {
                List<Asset> asset = dbConnectionManager.databaseExecutor().execute(
                        new DatabaseCommand() {
                            @Override
                            public Cursor call(SQLiteDatabase database) {
                                // lang is accepted by getAsset but not bound here, so the lookup
                                // matches on pid alone.
                                return database.rawQuery("SELECT * FROM VIEW_TRANSFORMED_ASSET WHERE pid = ?", new String[]{assetId});
                            }
                        },
                        cursorToListAssetConverter
                );
                if (ListUtils.isEmpty(asset)) {
                    return Observable.empty();
                }
                // If the view returns several rows for the pid, only the first one the converter
                // produced is emitted.
                return Observable.just(asset.get(0));
            }
        });
    }

    /**
     * Loads the assets related to the node identified by the nodeId.
     *
     * @param nodeId   The id of the node, a TourSet, Tour or POI
     * @param lang     The language
     * @param relation The usage pattern the relation has to match
     * @return The {@link List} of related assets, as provided by the converter.
     */
    private Observable<List<Asset>> getRelativeAssets(final String nodeId, final String lang, final String relation) {
        // Like the public queries, the statement runs only on subscription. This is what lets
        // queryPoi build one of these per POI and have concat run them in sequence.
        return Observable.defer(new Func0<Observable<List<Asset>>>() {
            @Override
            public Observable<List<Asset>> call() {
                return Observable.just(dbConnectionManager.databaseExecutor().execute(
                        new DatabaseCommand() {
                            @Override
                            public Cursor call(SQLiteDatabase database) {
                                // The argument order must follow the placeholders: nodeId for
                                // related_pid, relation for usage, then lang for language.
                                return database.rawQuery("SELECT * FROM VIEW_RELATED_TRANSFORMED_ASSET WHERE related_pid = ? AND usage LIKE ? AND (language LIKE ? OR language IS NULL)", new String[]{nodeId, relation, lang});
                            }
                        },
                        cursorToListAssetConverter
                ));
            }
        });
    }

    /**
     * Takes a caller-built command that returns POI rows and emits each POI enriched with its
     * related assets and geodata. The lang given here only filters those assets, since the
     * caller's command already applies its own language filter.
     */
    private Observable<Poi> queryPoi(final String lang, final DatabaseCommand databaseCommand) {
        return Observable.defer(new Func0<Observable<Poi>>() {
            @Override
            public Observable<Poi> call() {
                // The base query runs once per subscription. Its rows decide how many per-POI
                // Observables are built below.
                List<Poi> poi = dbConnectionManager.databaseExecutor().execute(databaseCommand, cursorToListPoiMetadataConverter);
                if (ListUtils.isEmpty(poi)) {
                    return Observable.empty();
                }
                // Building these Observables runs no queries yet: each inner getRelativeAssets and
                // getGeoData is deferred until concat subscribes to it.
                List<Observable<Poi>> poiObservables = new ArrayList<>();
                for (Poi element : poi) {
                    // Each source emits exactly one item, so each zip emits one Poi. The first zip
                    // adds assets of every usage through the "%" pattern, and the second adds
                    // geodata. For n POIs this runs 1 + 2n queries in total.
                    poiObservables.add(Observable.just(element).zipWith(
                            getRelativeAssets(element.getPoiId(), lang, "%"),
                            new Func2<Poi, List<Asset>, Poi>() {
                                @Override
                                public Poi call(Poi poi, List<Asset> assets) {
                                    // Poi is rebuilt through its Builder from the existing
                                    // instance rather than changed in place.
                                    return Poi.Builder.poiFrom(poi).withAssets(assets).build();
                                }
                            }
                    ).zipWith(
                            getGeoData(element.getPoiId()),
                            new Func2<Poi, Pair<Geolocation, List<GeoArea>>, Poi>() {
                                @Override
                                public Poi call(Poi poi, Pair<Geolocation, List<GeoArea>> geoData) {
                                    // The Pair from the geodata converter supplies the geolocation
                                    // as first and the list of areas as second.
                                    return Poi.Builder.poiFrom(poi)
                                            .withGeolocation(geoData.first)
                                            .withGeoAreas(geoData.second).build();
                                }
                            }
                    ));
                }
                // concat subscribes to the per-POI Observables one after another. The output keeps
                // the converter's list order, and each POI's asset and geodata queries finish
                // before the next POI starts.
                return Observable.concat(poiObservables);
            }
        });
    }

    /**
     * Geodata lookup for one POI, used only inside queryPoi's second zip.
     */
    private Observable<Pair<Geolocation, List<GeoArea>>> getGeoData(final String poiId) {
        return Observable.defer(new Func0<Observable<Pair<Geolocation, List<GeoArea>>>>() {
            @Override
            public Observable<Pair<Geolocation, List<GeoArea>>> call() {
                return Observable.just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // No language filter is applied, so geodata is shared across every
                        // language of a POI.
                        return database.rawQuery("SELECT * FROM VIEW_GEODATA WHERE pid = ?", new String[]{poiId});
                    }
                }, cursorToGeoDataConverter));
            }
        });
    }
}
