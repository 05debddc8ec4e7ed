/*
 * Runs a text-and-filter search over the local SQLite tour database and sorts the matching node
 * ids into artwork, tour, artist and service lists, and separately looks up one POI by identifier
 * as a string. For a search, the text and checked filter positions come from the search repository
 * and are resolved against filter definitions from the UI retriever. They become an extra WHERE
 * fragment that is spliced into a fixed query template, run through the database executor and
 * turned into SearchColumn rows before bucketing. Both public methods defer all work until
 * subscription, run it on the IO scheduler and deliver on the Android main thread.
 */
package io.calvaza.app.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.search.Filter;
import io.calvaza.android.ui.models.search.FilterEntry;
import io.calvaza.app.db.SearchColumn;
import io.calvaza.app.mvp.bean.search.SearchResult;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.tour.SearchRepository;
import io.calvaza.app.mvp.repository.tour.model.FilterPosition;
import io.calvaza.app.mvp.search.SearchEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class ToursqlSearchEngine implements SearchEngine {

    private final SearchRepository searchRepository;
    private final DbConnectionManager dbConnectionManager;
    /**
     * Used only by poiByIdentifier to turn the POI cursor into one string; a null or empty string
     * from it is treated as not found.
     */
    private final Converter<Cursor, String> cursorToStringConverter;
    private final LocaleRepository localeRepository;

    public ToursqlSearchEngine(SearchRepository searchRepository,
                               DbConnectionManager dbConnectionManager,
                               Converter<Cursor,String> cursorToStringConverter,
                               LocaleRepository localeRepository) {
        this.searchRepository = searchRepository;
        this.dbConnectionManager = dbConnectionManager;
        this.cursorToStringConverter = cursorToStringConverter;
        this.localeRepository = localeRepository;
    }

    /**
     * The inner query left-joins NODE to four tables, so nodes with no ARTWORK, PERSON, SERVICE or
     * PERIOD row still appear with nulls there. Title, subject and description prefer the rte_
     * column and fall back to the dc_ column when it is null or empty. Each person and artwork
     * field is wrapped in a CASE before concatenation because SQLite's || yields NULL if any
     * operand is NULL. ?1 is the LIKE pattern and ?2 the language; rows with a NULL language
     * always pass that clause.
     */
    private final static String SEARCH_QUERY =
            "SELECT  distinct(pid),   type,  tags,   aspects  FROM (  "+
            "SELECT   distinct(pid),   NODE.type as type,  aspects,   tags,   dc_language as language,"+
            "  (CASE WHEN rte_title IS NULL OR rte_title = '' THEN dc_title ELSE rte_title END)  AS title,"+
            "  (CASE WHEN rte_subject IS NULL OR rte_subject = '' THEN dc_subject ELSE rte_subject END)  AS subject,"+
            "  (CASE WHEN rte_desc IS NULL OR rte_desc = '' THEN dc_description ELSE rte_desc END)    AS description,"+
            "  (CASE WHEN PERSON.familyname IS NULL THEN '' ELSE PERSON.familyname END)"+
            "  || ' ' || (CASE WHEN PERSON.givenname IS NULL THEN '' ELSE PERSON.givenname END)"+
            "  || ' ' || (CASE WHEN PERSON.nationality IS NULL THEN '' ELSE PERSON.nationality END)"+
            "  || ' ' || (CASE WHEN PERSON.gender IS NULL THEN '' ELSE PERSON.gender END)"+
            "  || ' ' || (CASE WHEN PERSON.function IS NULL THEN '' ELSE PERSON.function END)"+
            "  || ' ' || (CASE WHEN PERSON.dateOfBirth IS NULL THEN '' ELSE PERSON.dateOfBirth END)"+
            "  || ' ' || (CASE WHEN PERSON.placeOfBirth IS NULL THEN '' ELSE PERSON.placeOfBirth END)"+
            "  || ' ' || (CASE WHEN PERSON.dateOfDeath IS NULL THEN '' ELSE PERSON.dateOfDeath END)"+
            "  || ' ' || (CASE WHEN PERSON.placeOfDeath IS NULL THEN '' ELSE PERSON.placeOfDeath END)"+
            "  || ' ' || (CASE WHEN PERSON.biography IS NULL THEN '' ELSE PERSON.biography END)"+
            "  AS person_raw_content,"+
            "  (CASE WHEN ARTWORK.title IS NULL THEN '' ELSE ARTWORK.title END)"+
            "  || ' ' || (CASE WHEN ARTWORK.type IS NULL THEN '' ELSE ARTWORK.type END)"+
            "  || ' ' || (CASE WHEN ARTWORK.date_creation IS NULL THEN '' ELSE ARTWORK.date_creation END)"+
            "  || ' ' || (CASE WHEN ARTWORK.domain IS NULL THEN '' ELSE ARTWORK.domain END)"+
            "  || ' ' || (CASE WHEN ARTWORK.subdomain IS NULL THEN '' ELSE ARTWORK.subdomain END)"+
            "  || ' ' || (CASE WHEN ARTWORK.dimensions IS NULL THEN '' ELSE ARTWORK.dimensions END)"+
            "  || ' ' || (CASE WHEN ARTWORK.inventory_reference IS NULL THEN '' ELSE ARTWORK.inventory_reference END)"+
            "  || ' ' || (CASE WHEN ARTWORK.acquisition IS NULL THEN '' ELSE ARTWORK.acquisition END)"+
            "  || ' ' || (CASE WHEN ARTWORK.bibliography IS NULL THEN '' ELSE ARTWORK.bibliography END)"+
            "  AS artwork_raw_content,"+
            "  ARTWORK.domain AS artwork_domain,"+
            "  SERVICE.type AS service_type,"+
            "  PERIOD.period AS period"+
            "  FROM NODE"+
            "  LEFT OUTER JOIN ARTWORK USING (pid)"+
            "  LEFT OUTER JOIN PERSON USING (pid)"+
            "  LEFT OUTER JOIN SERVICE USING (pid)"+
            "  LEFT OUTER JOIN PERIOD USING (pid)"+
            " ) WHERE "+
            " ( title like ?1" +
            " OR subject like ?1" +
            " OR description like ?1" +
            " OR artwork_raw_content like ?1" +
            " OR person_raw_content like ?1" +
            " )#FILTERS#" +
            " AND (language like ?2 OR language IS NULL)" +
            " ORDER BY title";

    /**
     * This marker sits right after the text clause, so any fragment put in its place must begin
     * with AND; an empty fragment leaves only the text and language conditions.
     */
    private final static String FILTERS_QUERY_PLACEHOLDER = "#FILTERS#";


    @Override
    public Single<SearchResult> search(final String tourId) {
        // Deferring means the filter text, checked filters and locale are read when a subscriber
        // arrives, not when search is called.
        return Single.defer(new Func0<Single<SearchResult>>() {
            @Override
            public Single<SearchResult> call() {

                // Checked positions index into this list with getIndex and into a filter's entries
                // with getSubIndex, so they must be valid indices for the current definitions.
                List<Filter> filters = CalvazaUi.calvazaUiRetriever().getFilters("template.mobile2.search.screen.filters.entries");

                final String rawFilter = searchRepository.getFilterText();

                List<FilterPosition> checkedFilters = searchRepository.getCheckedFilters();

                // The intersect flag is taken from the first checked filter of each type, and
                // later filters of that type do not change it; values of all entries of one type
                // merge into a single set, so duplicates collapse.
                Map<String,Boolean> shouldIntersectByType = new HashMap<>();
                Map<String,Set<String>> valuesByType = new HashMap<>();

                for(FilterPosition position : checkedFilters) {
                    Filter filter = filters.get(position.getIndex());
                    String type = filter.getType();

                    if (!shouldIntersectByType.containsKey(type)) {
                        shouldIntersectByType.put(type, filter.shouldIntersect());
                        valuesByType.put(type, new HashSet<String>());
                    }

                    FilterEntry entry = filter.getEntries().get(position.getSubIndex());

                    valuesByType.get(type).addAll(entry.getValues());
                }

                StringBuilder appendedFilterQueryBuilder = new StringBuilder();

                // Each type becomes one parenthesised group, and the joiner before a group uses
                // that later type's flag. For example, period {A, B} then intersecting
                // service_type {X} gives " AND (  ( period = 'A' OR period = 'B' )  AND  (
                // service_type = 'X' ) )". HashMap order decides which type comes first.
                for(Map.Entry<String,Set<String>> entry : valuesByType.entrySet()) {

                    String type = entry.getKey();//domain/type

                    // Only these three type names map to query columns; any other type adds
                    // nothing and does not count as the first group.
                    String databaseFilterKey = null;
                    if ("artwork_domain".equals(type)) {
                        databaseFilterKey = "artwork_domain";
                    } else if ("period".equals(type)) {
                        databaseFilterKey = "period";
                    } else if ("service_type".equals(type)) {
                        databaseFilterKey = "service_type";
                    }

                    if (databaseFilterKey != null) {
                        if (appendedFilterQueryBuilder.length() > 0) {
                            if (shouldIntersectByType.get(type)) {
                                appendedFilterQueryBuilder.append(" AND ");
                            } else {
                                appendedFilterQueryBuilder.append(" OR ");
                            }
                        } else {
                            // The first written group opens the outer parenthesis with AND so the
                            // whole filter block is ANDed with the text clause.
                            appendedFilterQueryBuilder.append(" AND ( ");
                        }

                        appendedFilterQueryBuilder.append(" ( ");

                        // Values within one type are always ORed, whatever the type's intersect
                        // flag.
                        boolean first = true;
                        for (String value : entry.getValue()) {
                            if (first) {
                                first = false;
                            } else {
                                appendedFilterQueryBuilder.append(" OR ");
                            }
                            // quotes are doubled so the value stays inside the SQL string literal
                            appendedFilterQueryBuilder.append(databaseFilterKey).append(" = '").append(String.valueOf(value).replace("'", "''")).append("'");
                        }

                        appendedFilterQueryBuilder.append(" ) ");
                    }
                }

                // Closes the parenthesis opened by the first group; it is skipped when no group
                // was written, keeping the brackets balanced.
                if(appendedFilterQueryBuilder.length()!=0) {
                    appendedFilterQueryBuilder.append(")");
                }


                // Appended after the filter block, so the tour restriction is ANDed with
                // everything before it; the ?3 it uses is bound only when tourId is non-null.
                if(tourId!=null) {
                    appendedFilterQueryBuilder.append(" AND pid IN (SELECT VIEW_TOUR_POI.pid FROM VIEW_TOUR_POI WHERE VIEW_TOUR_POI.tour_pid = ?3) ");
                }

                final String searchQuery = SEARCH_QUERY.replace(FILTERS_QUERY_PLACEHOLDER,appendedFilterQueryBuilder.toString());

                List<SearchColumn> searchColumns = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {

                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Text "mon" becomes "%mon%", and % or _ typed by the user act as LIKE
                        // wildcards. With no text the pattern is "%". The concatenated person and
                        // artwork columns are never NULL, so that pattern matches every row.
                        String filterArg = StringUtils.isNotEmpty(rawFilter) ? "%" + rawFilter + "%" : "%";
                        // ?3 only exists in the query when a tour is given
                        String[] args = tourId != null
                                ? new String[]{filterArg, localeRepository.getLocale(), tourId}
                                : new String[]{filterArg, localeRepository.getLocale()};
                        return database.rawQuery(searchQuery, args);
                    }
                }, new Converter<Cursor, List<SearchColumn>>() {
                    @Override
                    public List<SearchColumn> convert(Cursor cursor) {

                        List<SearchColumn> searchColumns = new ArrayList<>();

                        // A null cursor yields an empty list rather than an error.
                        while (cursor != null && cursor.moveToNext()) {
                            String pid = cursor.getString(cursor.getColumnIndex("pid"));
                            String type = cursor.getString(cursor.getColumnIndex("type"));
                            String aspectsStr = cursor.getString(cursor.getColumnIndex("aspects"));
                            // Aspects split on commas with surrounding spaces removed, so "ARTWORK
                            // , PERSON" gives ARTWORK and PERSON. Tags split on bare commas and
                            // keep any spaces.
                            String[] aspects = (aspectsStr == null) ? null : aspectsStr.split("\\s*,\\s*");
                            List<String> tags = Collections.emptyList();
                            String tagsStr = cursor.getString(cursor.getColumnIndex("tags"));
                            if (StringUtils.isNotEmpty(tagsStr)) {
                                tags = Arrays.asList(tagsStr.split(","));
                            }
                            searchColumns.add(SearchColumn.Builder.searchColumn()
                                    .withPid(pid)
                                    .withType(type)
                                    .withAspects(aspects == null ? Collections.<String>emptyList() : Arrays.asList(aspects))
                                    .withTags(tags)
                                    .build());
                        }
                        return searchColumns;
                    }
                });

                List<String> artworkIds = new ArrayList<>();
                List<String> tourIds = new ArrayList<>();
                List<String> artistIds = new ArrayList<>();
                List<String> serviceIds = new ArrayList<>();

                // Tours are recognised by node type alone, whatever their aspects. Other nodes go
                // to the first bucket that matches in the order ARTWORK, PERSON, SERVICE, so a
                // node with both ARTWORK and PERSON counts only as an artwork, and a node with
                // none of the three is dropped.
                for(SearchColumn searchColumn : searchColumns) {
                    if(searchColumn.getType().equals("WzNodeScenario")) {
                        tourIds.add(searchColumn.getPid());
                    } else {
                        if(searchColumn.getAspects().contains("ARTWORK")) {
                            artworkIds.add(searchColumn.getPid());
                        } else if(searchColumn.getAspects().contains("PERSON")) {
                            artistIds.add(searchColumn.getPid());
                        } else if(searchColumn.getAspects().contains("SERVICE")) {
                            serviceIds.add(searchColumn.getPid());
                        }
                    }
                }

                return Single.just(SearchResult.Builder.searchResult()
                        .withArtworkIds(artworkIds)
                        .withTourIds(tourIds)
                        .withArtistIds(artistIds)
                        .withServiceIds(serviceIds)
                        .build()
                );
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Resolves an identifier to its POI row in the current locale, or emits an
     * IllegalArgumentException when no non-empty result comes back.
     */
    @Override
    public Single<String> poiByIdentifier(final String identifier) {
        return Single.defer(new Func0<Single<String>>() {
            @Override
            public Single<String> call() {

                String poiJson = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // IDENTIFIER must have a matching VIEW_POI row by pid. DUBLIN_CORE is
                        // left-joined, so a POI with no Dublin Core row still matches through the
                        // IS NULL branch, while one with rows only in other languages is excluded.
                        return database.rawQuery("SELECT VIEW_POI.* FROM IDENTIFIER JOIN VIEW_POI USING(pid) LEFT JOIN DUBLIN_CORE USING (pid) WHERE IDENTIFIER.identifier = ? AND (DUBLIN_CORE.language = ? OR DUBLIN_CORE.language IS NULL)",
                                new String[]{identifier, localeRepository.getLocale()});
                    }
                }, cursorToStringConverter);

                // An empty string is treated the same as null, so both surface as an error on the
                // Single instead of a value.
                if(StringUtils.isEmptyOrNull(poiJson)) {
                    return Single.error(new IllegalArgumentException("Unable to find poi for identifier "+identifier));
                } else {
                    return Single.just(poiJson);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
