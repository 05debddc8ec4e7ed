/*
 * Reads map data for the app's map screens from the local SQLite database, in two flavours: one
 * keyed by a tour id and one by a collection id. Each public method builds a SQL query, runs it
 * through the connection manager's executor and lets an injected converter turn the cursor into
 * beans, then applies the shared list or class transformer from TransformerProvider. The tour
 * methods wrap the query in Observable.defer so it runs on subscription. The collection methods
 * first ask CollectionRepository for the collection's nodes and inline their ids into the SQL. Map
 * lists are sorted by floor, and item lookups fall back to the node itself when nothing shares its
 * place.
 */
package io.calvaza.app.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.map.PoiArea;
import io.calvaza.app.mvp.bean.map.PoiMap;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.map.MapRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Single;
import rx.functions.Func0;
import rx.functions.Func1;

public class DbMapRepository implements MapRepository {

    /**
     * Every query goes through databaseExecutor().execute(command, converter), which runs the
     * command against the database and passes the resulting cursor to the converter. The converted
     * value is returned directly, so each call here blocks until the query finishes.
     */
    private final DbConnectionManager dbConnectionManager;

    /**
     * Read each time a query is built, so a locale chosen after construction applies from the next
     * subscription onward.
     */
    private final LocaleRepository localeRepository;
    private final TransformerProvider transformerProvider;
    /**
     * Source of the node lists for the collection methods. Those methods chain on its result
     * instead of using defer.
     */
    private final CollectionRepository collectionRepository;

    /**
     * Shared by observeMaps and observeCollectionMaps, so both queries must SELECT the same column
     * aliases, such as node_id, latitude, map_floor and the default_marker_ and focused_marker_
     * columns.
     */
    private final Converter<Cursor, List<PoiMap>> cursorToListPoiMapConverter;
    private final Converter<Cursor, List<RelatedPoiItem>> cursorToListRelatedPoiItemsConverter;
    /**
     * Used by both cluster lookups. Its null result is filtered out downstream, so callers see
     * either one id or no emission.
     */
    private final Converter<Cursor, String> cursorToStringConverter;
    private final Converter<Cursor, List<PoiArea>> cursorToPoiAreaConverter;


    public DbMapRepository(DbConnectionManager dbConnectionManager, LocaleRepository localeRepository, TransformerProvider transformerProvider, CollectionRepository collectionRepository, Converter<Cursor, List<PoiMap>> cursorToListPoiMapConverter, Converter<Cursor, List<RelatedPoiItem>> cursorToListRelatedPoiItemsConverter, Converter<Cursor, String> cursorToStringConverter, Converter<Cursor, List<PoiArea>> cursorToPoiAreaConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.localeRepository = localeRepository;
        this.transformerProvider = transformerProvider;
        this.collectionRepository = collectionRepository;
        this.cursorToListPoiMapConverter = cursorToListPoiMapConverter;
        this.cursorToListRelatedPoiItemsConverter = cursorToListRelatedPoiItemsConverter;
        this.cursorToStringConverter = cursorToStringConverter;
        this.cursorToPoiAreaConverter = cursorToPoiAreaConverter;
    }

    @Override
    public Observable<List<PoiMap>> observeMaps(final String tourId) {

        // Deferring moves the query to subscription time. Without it, Observable.just would
        // evaluate execute(...) immediately when observeMaps is called, and later subscribers
        // would reuse that stale result.
        return Observable
                .defer(new Func0<Observable<List<PoiMap>>>() {
                    @Override
                    public Observable<List<PoiMap>> call() {
                        return Observable
                                .just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                                    @Override
                                    public Cursor call(SQLiteDatabase database) {

                                        final String query =
                                                "SELECT " +

                                                        "  distinct(geo.pid) as node_id, " +
                                                        "  latitude, " +
                                                        "  longitude, " +
                                                        "  default_marker_pid, " +
                                                        "  default_marker_size, " +
                                                        "  default_marker_mimeType, " +
                                                        "  default_marker_md5, " +
                                                        "  default_marker_path, " +
                                                        "  default_marker_provided_uri, " +
                                                        "  focused_marker_pid, " +
                                                        "  focused_marker_size, " +
                                                        "  focused_marker_mimeType, " +
                                                        "  focused_marker_md5, " +
                                                        "  focused_marker_path, " +
                                                        "  focused_marker_provided_uri, " +

                                                        "  map_asset.size as map_size, " +
                                                        "  map_asset.pid as map_pid, " +
                                                        "  map_asset.mimeType as map_mimeType, " +
                                                        "  map_asset.md5 as map_md5, " +
                                                        "  map_asset.path as map_path, " +
                                                        "  (CASE WHEN map_asset.uri like 'http://%' or map_asset.uri like 'https://%' THEN map_asset.uri ELSE null END) as map_provided_uri, " +
                                                        "  map_asset.title as map_floor, " +
                                                        "  map_asset.subject as map_name " +
                                                        "FROM TOUR_GEOPOSITION geo " +
                                                        "LEFT OUTER JOIN VIEW_ASSET map_asset ON geo.map = map_asset.pid  " +
                                                        "LEFT OUTER JOIN (" +
                                                        "SELECT " +
                                                        "  size as default_marker_size," +
                                                        " related_pid as default_marker_related_pid," +
                                                        " pid as default_marker_pid," +
                                                        " mimeType as default_marker_mimeType," +
                                                        " md5 as default_marker_md5," +
                                                        " path as default_marker_path," +
                                                        " (CASE WHEN uri like 'http://%' or uri like 'https://%' THEN uri ELSE null END) as default_marker_provided_uri," +
                                                        " relation as default_marker_relation " +
                                                        " FROM VIEW_RELATED_ASSET " +
                                                        "WHERE " +
                                                        "default_marker_relation = 'relationForSetMapIconNormal'" +
                                                        ") ON (geo.pid = default_marker_related_pid) " +
                                                        "LEFT OUTER JOIN (" +
                                                        "SELECT " +
                                                        "  size as focused_marker_size," +
                                                        " related_pid as focused_marker_related_pid," +
                                                        " pid as focused_marker_pid," +
                                                        " mimeType as focused_marker_mimeType," +
                                                        " md5 as focused_marker_md5," +
                                                        " path as focused_marker_path," +
                                                        " (CASE WHEN uri like 'http://%' or uri like 'https://%' THEN uri ELSE null END) as focused_marker_provided_uri," +
                                                        " relation as focused_marker_relation" +
                                                        " FROM VIEW_RELATED_ASSET " +
                                                        "WHERE " +
                                                        "focused_marker_relation = 'relationForSetMapIconSelected'" +
                                                        ") ON (geo.pid = focused_marker_related_pid) " +
                                                        " WHERE geo.tour_pid = ?1 ";
                                        // The single numbered placeholder ?1 is bound to tourId,
                                        // limiting rows to geopositions whose tour_pid matches.
                                        return database.rawQuery(query, new String[]{tourId});
                                    }
                                }, cursorToListPoiMapConverter));
                    }
                })
                .map(new Func1<List<PoiMap>, List<PoiMap>>() {
                    @Override
                    public List<PoiMap> call(List<PoiMap> poiMaps) {
                        // The list from the converter is sorted in place and returned. Comparing
                        // rhs to lhs reverses the natural order, so the highest floor comes first:
                        // floors 0, 2 and 1 come out as 2, 1, 0.
                        Collections.sort(poiMaps, new Comparator<PoiMap>() {
                            @Override
                            public int compare(PoiMap lhs, PoiMap rhs) {
                                return Integer.valueOf(rhs.getFloor()).compareTo(Integer.valueOf(lhs.getFloor()));
                            }
                        });
                        return poiMaps;
                    }
                })
                .compose(transformerProvider.<PoiMap>getForList(PoiMap.class));


    }

    @Override
    public Observable<List<RelatedPoiItem>> observeItemsFor(final String tourId, final String nodeId) {

        // First looks for items that share the node's place; the map step below replaces an empty
        // result with the node itself. Both queries use the same converter, so they select the
        // same node_id, dcTitle and aspects aliases.
        return Observable
                .defer(new Func0<Observable<List<RelatedPoiItem>>>() {
                    @Override
                    public Observable<List<RelatedPoiItem>> call() {
                        return Observable
                                .just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                                    @Override
                                    public Cursor call(SQLiteDatabase database) {

                                        // Finds objects linked to the node by a RELATION row whose
                                        // source is the object and whose destination is the node,
                                        // with a relation name containing isAtTheSamePlaceOf. Each
                                        // object is joined to its Dublin Core title, so an object
                                        // with no title row in exactly the current locale is left
                                        // out. ?1 is the node id, compared with LIKE against
                                        // pid_dest, and ?2 is the locale.
                                        final String query =
                                                "SELECT " +
                                                        "distinct(OBJECT.pid) as node_id, DUBLIN_CORE.title as dcTitle, " +
                                                        " OBJECT.aspects as aspects " +
                                                        "FROM RELATION " +
                                                        "JOIN DUBLIN_CORE, OBJECT " +
                                                        "WHERE pid_src = DUBLIN_CORE.pid AND pid_src = OBJECT.pid AND pid_dest LIKE ?1 AND relation_name LIKE '%isAtTheSamePlaceOf%' and DUBLIN_CORE.language = ?2";

                                        return database.rawQuery(query, new String[]{nodeId, localeRepository.getLocale()});
                                    }
                                }, cursorToListRelatedPoiItemsConverter));
                    }
                })
                .map(new Func1<List<RelatedPoiItem>, List<RelatedPoiItem>>() {
                    @Override
                    public List<RelatedPoiItem> call(List<RelatedPoiItem> relatedPoiItems) {

                        // The fallback runs synchronously inside map, on the thread that delivered
                        // the first result, and is only reached when the first query found
                        // nothing.
                        if (ListUtils.isEmpty(relatedPoiItems)) {
                            relatedPoiItems = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                                @Override
                                public Cursor call(SQLiteDatabase database) {

                                    // Returns the node itself as a POI, but only if the tour lists
                                    // it for the current locale or with no language. Otherwise the
                                    // list stays empty. The subquery refers to the outer alias
                                    // node_id, which SQLite resolves to poi.pid.
                                    final String query =
                                            "SELECT " +
                                                    "  poi.pid as node_id, " +
                                                    "  poi.title as dcTitle, " +
                                                    "  poi.aspects as aspects " +
                                                    "FROM VIEW_POI poi  " +
                                                    " WHERE poi.pid = ?1 " +
                                                    " AND EXISTS (" +
                                                    "SELECT * " +
                                                    "FROM VIEW_TOUR_POI " +
                                                    "WHERE VIEW_TOUR_POI.pid = node_id " +
                                                    "AND VIEW_TOUR_POI.tour_pid = ?2 " +
                                                    "AND (VIEW_TOUR_POI.language like ?3 OR VIEW_TOUR_POI.language is NULL)" +
                                                    ")";
                                    // Bind order follows the numbered placeholders: ?1 node, ?2
                                    // tour, ?3 locale.
                                    return database.rawQuery(query, new String[]{nodeId, tourId, localeRepository.getLocale()});
                                }
                            }, cursorToListRelatedPoiItemsConverter);

                        }
                        return relatedPoiItems;
                    }
                })
                .compose(transformerProvider.<RelatedPoiItem>getForList(RelatedPoiItem.class));

    }

    @Override
    public Observable<String> observeClusterIdFor(final String tourId, final String nodeId) {
        // Resolves which geodata id represents the node on the map for this tour. The query is
        // deferred like the other tour methods.
        return Observable
                .defer(new Func0<Observable<String>>() {
                    @Override
                    public Observable<String> call() {
                        return Observable
                                .just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                                    @Override
                                    public Cursor call(SQLiteDatabase database) {

                                        // Matches the node's own geodata row, or a geodata row the
                                        // node points to through isAtTheSamePlaceOf with
                                        // is_subject = 0. In either case, that geodata must belong
                                        // to the tour: either directly as a tour POI in the
                                        // locale, or with null language. It also qualifies if some
                                        // tour POI points to it through an isAtTheSamePlaceOf
                                        // RELATION row. Numbered placeholders let ?1, ?2 and ?3
                                        // appear several times with only three bind values.
                                        final String query =
                                                " SELECT geo.pid " +
                                                        " FROM VIEW_GEODATA geo " +

                                                        " WHERE  (geo.pid = ?1 " +
                                                        "or EXISTS " +
                                                        "   (SELECT * FROM VIEW_RELATIONS relation " +
                                                        "      WHERE relation.parent_pid = ?1 " +
                                                        "       and relation.node_pid = geo.pid and relation.is_subject = 0 " +
                                                        "       AND name = 'isAtTheSamePlaceOf' " +
                                                        "  )) " +

                                                        " AND (EXISTS " +
                                                        "    (SELECT * FROM VIEW_TOUR_POI WHERE VIEW_TOUR_POI.pid = geo.pid " +
                                                        "        AND VIEW_TOUR_POI.tour_pid = ?2 " +
                                                        "        AND (VIEW_TOUR_POI.language like ?3 OR VIEW_TOUR_POI.language is NULL)) OR EXISTS " +
                                                        "    (SELECT * FROM RELATION WHERE relation_name = 'isAtTheSamePlaceOf' " +
                                                        "        AND pid_dest = geo.pid " +
                                                        "        AND EXISTS(SELECT * FROM VIEW_TOUR_POI WHERE VIEW_TOUR_POI.pid = pid_src " +
                                                        "            AND VIEW_TOUR_POI.tour_pid = ?2 " +
                                                        "            AND (VIEW_TOUR_POI.language like ?3 OR VIEW_TOUR_POI.language is NULL))))";

                                        // Three values are bound for the three distinct numbers,
                                        // in the order node, tour, locale.
                                        return database.rawQuery(query, new String[]{nodeId, tourId, localeRepository.getLocale()});
                                    }
                                }, cursorToStringConverter));
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String id) {
                        // When the converter yields null, nothing is emitted and the stream simply
                        // completes, so subscribers never receive a null id.
                        return id != null;
                    }
                })
                .compose(transformerProvider.<String>getForClass(String.class));

    }

    @Override
    public Observable<List<PoiArea>> observePoiAreasFor(final String tourId) {

        // Deferred like the other tour queries, and emits one list of areas per subscription.
        return Observable
                .defer(new Func0<Observable<List<PoiArea>>>() {
                    @Override
                    public Observable<List<PoiArea>> call() {
                        return Observable
                                .just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                                    @Override
                                    public Cursor call(SQLiteDatabase database) {

                                        // Returns every geodata column plus the title of the
                                        // linked map asset as level. The LEFT JOIN keeps rows
                                        // without a map, with level null. Only rows with radius
                                        // greater than 0 pass, so a radius of 0 or NULL is
                                        // excluded. Tour membership comes from RELATION rows named
                                        // hasNode whose source is the tour.
                                        final String query =
                                                " SELECT VIEW_GEODATA.*, " +
                                                        "  VIEW_ASSET.title AS level " +
                                                        " FROM VIEW_GEODATA " +
                                                        " LEFT JOIN VIEW_ASSET ON VIEW_GEODATA.map = VIEW_ASSET.pid " +
                                                        " WHERE radius > 0 " +
                                                        " AND VIEW_GEODATA.pid IN (SELECT pid_dest FROM RELATION WHERE pid_src = ? AND relation_name = 'hasNode')";

                                        // This query uses a plain ? placeholder, bound to the one
                                        // value tourId.
                                        return database.rawQuery(query, new String[]{tourId});
                                    }
                                }, cursorToPoiAreaConverter));
                    }
                })
                .compose(transformerProvider.<PoiArea>getForList(PoiArea.class));

    }

    @Override
    public Observable<List<PoiMap>> observeCollectionMaps(final String collectionId) {

        // Not wrapped in defer: the SQL runs inside map when the node list arrives. toObservable
        // then turns the single result into an Observable before the shared list transformer is
        // applied.
        return collectionRepository.getNodesIn(collectionId)
                .map(new Func1<List<CollectionNode>, List<PoiMap>>() {
                    @Override
                    public List<PoiMap> call(List<CollectionNode> collectionNodes) {

                        // One entry per collection node, in collection order; a null id stays null
                        // in the list.
                        final List<String> nodesIn = new ArrayList<>();
                        for (CollectionNode node : collectionNodes) {
                            String id = node.getNodeId();
                            // ids are inlined as double-quoted literals, so embedded quotes are doubled
                            nodesIn.add(id == null ? null : id.replace("\"", "\"\""));
                        }

                        return dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                            @Override
                            public Cursor call(SQLiteDatabase database) {

                                // Wraps each escaped id in double quotes and joins them with a
                                // comma. For example, ids a and b"c become "a", "b""c", ready for
                                // an IN (...) list.
                                String nodes = "\"" + TextUtils.join("\", \"", nodesIn) + "\"";

                                // Selects the same columns and aliases as observeMaps, so
                                // cursorToListPoiMapConverter can read both. However, it reads
                                // GEOPOSITION, renames lat and lng to latitude and longitude, and
                                // joins the map asset on map_name. A row is kept when its node is
                                // in the collection, or when some collection node points at it
                                // through isAtTheSamePlaceOf.
                                final String query =
                                        "SELECT " +

                                                "  distinct(geo.pid) as node_id, " +
                                                "  geo.lat as latitude, " +
                                                "  geo.lng as longitude, " +
                                                "  default_marker_pid, " +
                                                "  default_marker_size, " +
                                                "  default_marker_mimeType, " +
                                                "  default_marker_md5, " +
                                                "  default_marker_path, " +
                                                "  default_marker_provided_uri, " +
                                                "  focused_marker_pid, " +
                                                "  focused_marker_size, " +
                                                "  focused_marker_mimeType, " +
                                                "  focused_marker_md5, " +
                                                "  focused_marker_path, " +
                                                "  focused_marker_provided_uri, " +

                                                "  map_asset.size as map_size, " +
                                                "  map_asset.pid as map_pid, " +
                                                "  map_asset.mimeType as map_mimeType, " +
                                                "  map_asset.md5 as map_md5, " +
                                                "  map_asset.path as map_path, " +
                                                "  (CASE WHEN map_asset.uri like 'http://%' or map_asset.uri like 'https://%' THEN map_asset.uri ELSE null END) as map_provided_uri, " +
                                                "  map_asset.title as map_floor, " +
                                                "  map_asset.subject as map_name " +
                                                "FROM GEOPOSITION geo " +
                                                "LEFT OUTER JOIN VIEW_ASSET map_asset ON geo.map_name = map_asset.pid  " +
                                                "LEFT OUTER JOIN (" +
                                                "SELECT " +
                                                "  size as default_marker_size," +
                                                " related_pid as default_marker_related_pid," +
                                                " pid as default_marker_pid," +
                                                " mimeType as default_marker_mimeType," +
                                                " md5 as default_marker_md5," +
                                                " path as default_marker_path," +
                                                " (CASE WHEN uri like 'http://%' or uri like 'https://%' THEN uri ELSE null END) as default_marker_provided_uri," +
                                                " relation as default_marker_relation " +
                                                " FROM VIEW_RELATED_ASSET " +
                                                "WHERE " +
                                                "default_marker_relation = 'relationForSetMapIconNormal'" +
                                                ") ON (geo.pid = default_marker_related_pid) " +
                                                "LEFT OUTER JOIN (" +
                                                "SELECT " +
                                                "  size as focused_marker_size," +
                                                " related_pid as focused_marker_related_pid," +
                                                " pid as focused_marker_pid," +
                                                " mimeType as focused_marker_mimeType," +
                                                " md5 as focused_marker_md5," +
                                                " path as focused_marker_path," +
                                                " (CASE WHEN uri like 'http://%' or uri like 'https://%' THEN uri ELSE null END) as focused_marker_provided_uri," +
                                                " relation as focused_marker_relation" +
                                                " FROM VIEW_RELATED_ASSET " +
                                                "WHERE " +
                                                "focused_marker_relation = 'relationForSetMapIconSelected'" +
                                                ") ON (geo.pid = focused_marker_related_pid) " +
                                                " WHERE node_id IN (" + nodes + ") " +
                                                " OR EXISTS " +
                                                "   (SELECT * FROM RELATION WHERE relation_name = 'isAtTheSamePlaceOf' " +
                                                "       AND pid_dest = node_id " +
                                                "       AND pid_src IN (" + nodes + "))";
                                // No bind arguments are passed because the collection ids are
                                // inlined twice in the query text, so the SQL changes with the
                                // collection's contents.
                                return database.rawQuery(query, null);
                            }
                        }, cursorToListPoiMapConverter);


                    }
                })
                .map(new Func1<List<PoiMap>, List<PoiMap>>() {
                    @Override
                    public List<PoiMap> call(List<PoiMap> poiMaps) {
                        // Same in-place ordering as observeMaps: floors 1, 3 and 2 are returned as
                        // 3, 2, 1.
                        Collections.sort(poiMaps, new Comparator<PoiMap>() {
                            @Override
                            public int compare(PoiMap lhs, PoiMap rhs) {
                                return Integer.valueOf(rhs.getFloor()).compareTo(Integer.valueOf(lhs.getFloor()));
                            }
                        });
                        return poiMaps;
                    }
                })
                .toObservable()
                .compose(transformerProvider.<PoiMap>getForList(PoiMap.class));
    }

    @Override
    public Observable<String> observeCollectionClusterIdFor(final String collectionId, final String nodeId) {
        // Deferred, and emits at most one id. Unlike observeClusterIdFor, it has no tour or locale
        // condition.
        return Observable
                .defer(new Func0<Observable<String>>() {
                    @Override
                    public Observable<String> call() {
                        return Observable
                                .just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                                    @Override
                                    public Cursor call(SQLiteDatabase database) {

                                        // Matches the node's own geodata row, or a geodata row the
                                        // node points to through isAtTheSamePlaceOf with
                                        // is_subject = 0. Only ?1 is used, so membership in any
                                        // collection is not checked here.
                                        final String query =
                                                " SELECT geo.pid " +
                                                        " FROM VIEW_GEODATA geo " +

                                                        " WHERE  (geo.pid = ?1 OR EXISTS " +
                                                        "  (SELECT * FROM VIEW_RELATIONS relation " +
                                                        "      WHERE relation.parent_pid = ?1 " +
                                                        "       AND relation.node_pid = geo.pid " +
                                                        "       AND relation.is_subject = 0 " +
                                                        "      AND name = 'isAtTheSamePlaceOf'" +
                                                        " ))";

                                        // Only nodeId is bound, matching the single numbered
                                        // placeholder used twice.
                                        return database.rawQuery(query, new String[]{nodeId});
                                    }
                                }, cursorToStringConverter));
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String id) {
                        // As in the tour lookup, a null result produces no emission rather than a
                        // null item.
                        return id != null;
                    }
                })
                .compose(transformerProvider.<String>getForClass(String.class));

    }

    @Override
    public Observable<List<RelatedPoiItem>> observeCollectionItemsFor(final String collectionId, final String nodeId) {

        // The node list is flat-mapped into a Single whose value is computed eagerly: Single.just
        // receives an already-executed query result. The first query therefore runs as soon as the
        // node list arrives, and the fallback runs in the inner map.
        return collectionRepository.getNodesIn(collectionId)
                .flatMap(new Func1<List<CollectionNode>, Single<List<RelatedPoiItem>>>() {
                    @Override
                    public Single<List<RelatedPoiItem>> call(List<CollectionNode> collectionNodes) {

                        final List<String> nodesIn = new ArrayList<>();
                        for (CollectionNode node : collectionNodes) {
                            String id = node.getNodeId();
                            // ids are inlined as double-quoted literals, so embedded quotes are doubled
                            nodesIn.add(id == null ? null : id.replace("\"", "\"\""));
                        }

                        // Built once, outside both commands, because the main query and the
                        // fallback inline the same id list.
                        final String nodes = "\"" + TextUtils.join("\", \"", nodesIn) + "\"";

                        return Single
                                .just(dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                                    @Override
                                    public Cursor call(SQLiteDatabase database) {

                                        // Returns nodes related to the parent node with is_subject
                                        // = 1 through isAtTheSamePlaceOf, joined to VIEW_POI for
                                        // title and aspects. Results are restricted to ids in the
                                        // collection. Only ?1 is bound, to the parent node, and
                                        // the alias node_id in WHERE is resolved by SQLite to
                                        // relation.node_pid.
                                        final String query =
                                                "SELECT " +
                                                        "  distinct(relation.node_pid) as node_id, " +
                                                        " poi.title as dcTitle, " +
                                                        "  poi.aspects as aspects " +
                                                        "FROM VIEW_RELATIONS as relation " +
                                                        " JOIN VIEW_POI poi ON (relation.node_pid = poi.pid)  " +
                                                        " WHERE (relation.parent_pid = ?1 and relation.is_subject = 1 AND name = 'isAtTheSamePlaceOf')" +
                                                        " AND node_id IN (" + nodes + ")";

                                        return database.rawQuery(query, new String[]{nodeId});
                                    }
                                }, cursorToListRelatedPoiItemsConverter))
                                .map(new Func1<List<RelatedPoiItem>, List<RelatedPoiItem>>() {
                                    @Override
                                    public List<RelatedPoiItem> call(List<RelatedPoiItem> relatedPoiItems) {

                                        // When nothing in the collection shares the node's place,
                                        // the result falls back to the node itself. The node must
                                        // appear in VIEW_POI and be one of the collection's ids,
                                        // or the list stays empty.
                                        if (ListUtils.isEmpty(relatedPoiItems)) {
                                            relatedPoiItems = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                                                @Override
                                                public Cursor call(SQLiteDatabase database) {

                                                    final String query =
                                                            "SELECT " +
                                                                    "  poi.pid as node_id, " +
                                                                    "  poi.title as dcTitle, " +
                                                                    "  poi.aspects as aspects " +
                                                                    "FROM VIEW_POI poi  " +
                                                                    " WHERE poi.pid = ?1 " +
                                                                    " AND node_id IN (" + nodes + ")";

                                                    return database.rawQuery(query, new String[]{nodeId});
                                                }
                                            }, cursorToListRelatedPoiItemsConverter);

                                        }
                                        return relatedPoiItems;
                                    }
                                });
                    }
                })
                .toObservable()
                .compose(transformerProvider.<RelatedPoiItem>getForList(RelatedPoiItem.class));

    }
}
