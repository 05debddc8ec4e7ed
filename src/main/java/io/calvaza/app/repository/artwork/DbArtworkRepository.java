/*
 * Loads artwork data from the tour database with three raw SQL queries, each bound to a single
 * artwork id. Every public method goes through one private helper that wraps the query in
 * Single.fromCallable, so the database is not touched until subscription. Each method then
 * composes the transformer provider's Single transformer, which decides the threads the work and
 * the delivery run on.
 */
package io.calvaza.app.repository.artwork;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.app.mvp.bean.aspects.ArtworkDetail;
import io.calvaza.app.mvp.bean.aspects.ArtworkItem;
import io.calvaza.app.mvp.repository.tour.ArtworkRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.concurrent.Callable;

import rx.Single;

/**
 * Artworks from the ARTWORK table; their authors are the PERSON nodes an 'authoredBy' relation
 * leads to from the artwork.
 */
public class DbArtworkRepository implements ArtworkRepository {

    /**
     * Authors are the given and family names of each authoredBy person, trimmed so a missing half
     * leaves no stray space, then joined with ", ". The image columns come from the asset used as
     * 'image/0' and are null when the artwork has none.
     */
    private static final String ITEM_QUERY = "SELECT"
            + " (SELECT group_concat(TRIM(IFNULL(p.givenname, '') || ' ' || IFNULL(p.familyname, '')), ', ')"
            + "   FROM RELATION r JOIN PERSON p ON p.pid = r.pid_dest"
            + "   WHERE r.pid_src = a.pid AND r.relation_name = 'authoredBy') AS authors,"
            + " a.title AS title, a.date_creation AS date, n.tags AS tags,"
            + " img.pid AS image_pid, img.mimeType AS image_mimeType, img.md5 AS image_md5, img.path AS image_path,"
            + " img.provided_uri AS image_provided_uri, img.size AS image_size, img.transformation AS image_transformation"
            + " FROM ARTWORK a LEFT JOIN NODE n ON n.pid = a.pid"
            + " LEFT JOIN VIEW_RELATED_TRANSFORMED_ASSET img ON img.related_pid = a.pid AND img.usage = 'image/0'"
            + " WHERE a.pid = ?";

    /**
     * Unlike ITEM_QUERY this joins authors instead of concatenating them, so an artwork with two
     * authors yields two rows and one with none yields a single row with null author columns.
     * related_tour_ids lists the distinct tours containing the artwork, comma separated.
     * lifeDetails is the birth date alone when the death date is null or empty, otherwise birth, '
     * - ', death: births 1853 and deaths 1890 give '1853 - 1890', and a missing birth gives ' -
     * 1890'.
     */
    private static final String DETAIL_QUERY = "SELECT a.title AS title, a.date_creation AS date_creation,"
            + " a.type AS type, a.inventory_reference AS reference, a.acquisition AS acquisition,"
            + " (SELECT group_concat(DISTINCT tour_pid) FROM VIEW_TOUR_POI WHERE pid = a.pid) AS related_tour_ids,"
            + " p.pid AS author_id, p.givenname AS firstname, p.familyname AS lastname,"
            + " (CASE WHEN p.dateOfDeath IS NULL OR p.dateOfDeath = '' THEN p.dateOfBirth"
            + "   ELSE IFNULL(p.dateOfBirth, '') || ' - ' || p.dateOfDeath END) AS lifeDetails"
            + " FROM ARTWORK a LEFT JOIN RELATION r ON r.pid_src = a.pid AND r.relation_name = 'authoredBy'"
            + " LEFT JOIN PERSON p ON p.pid = r.pid_dest"
            + " WHERE a.pid = ?";

    private final DbConnectionManager dbConnectionManager;
    private final TransformerProvider transformerProvider;
    private final Converter<Cursor, ArtworkItem> cursorToArtworkItemConverter;
    private final Converter<Cursor, String> cursorToStringConverter;
    private final Converter<Cursor, ArtworkDetail> cursorToArtworkDetailConverter;

    public DbArtworkRepository(DbConnectionManager dbConnectionManager, TransformerProvider transformerProvider,
                               Converter<Cursor, ArtworkItem> cursorToArtworkItemConverter,
                               Converter<Cursor, String> cursorToStringConverter,
                               Converter<Cursor, ArtworkDetail> cursorToArtworkDetailConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.transformerProvider = transformerProvider;
        this.cursorToArtworkItemConverter = cursorToArtworkItemConverter;
        this.cursorToStringConverter = cursorToStringConverter;
        this.cursorToArtworkDetailConverter = cursorToArtworkDetailConverter;
    }

    @Override
    public Single<ArtworkDetail> observeArtworkDetail(String artworkId) {
        return query(DETAIL_QUERY, artworkId, cursorToArtworkDetailConverter)
                .compose(transformerProvider.getForSingleClass(ArtworkDetail.class));
    }

    @Override
    public Single<ArtworkItem> observeArtworkItem(String artworkId) {
        return query(ITEM_QUERY, artworkId, cursorToArtworkItemConverter)
                .compose(transformerProvider.getForSingleClass(ArtworkItem.class));
    }

    @Override
    public Single<Boolean> isArtwork(String artworkId) {
        // True only when the string converter hands back a non-null pid.
        return query("SELECT pid FROM ARTWORK WHERE pid = ?", artworkId, cursorToStringConverter)
                .map(pid -> pid != null)
                .compose(transformerProvider.getForSingleClass(Boolean.class));
    }

    private <O> Single<O> query(final String sql, final String artworkId, final Converter<Cursor, O> converter) {
        return Single.fromCallable(new Callable<O>() {
            @Override
            public O call() {
                // The executor runs the command and passes the resulting cursor to the given
                // converter; the converted value is what the Single emits.
                return dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase db) {
                        // The id is bound as a parameter rather than spliced into the SQL text, so
                        // its characters are matched literally.
                        return db.rawQuery(sql, new String[]{artworkId});
                    }
                }, converter);
            }
        });
    }
}
