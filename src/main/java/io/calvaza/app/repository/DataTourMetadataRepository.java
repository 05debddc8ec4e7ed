/*
 * Loads a tour's tags, title and subject from the NODE table row whose pid matches the tour id,
 * and exposes the result as an Rx Single. The query runs inside the connection manager's database
 * executor, and the injected converter turns the resulting cursor into a TourMetadata. The
 * transformer provider's class transformer is applied before conversion to a Single.
 */
package io.calvaza.app.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.app.mvp.bean.data.TourMetadata;
import io.calvaza.app.mvp.repository.tour.TourMetadataRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;

import rx.Observable;
import rx.Single;
import rx.functions.Func0;

public class DataTourMetadataRepository implements TourMetadataRepository {

    private final DbConnectionManager dbConnectionManager;
    private final TransformerProvider transformerProvider;
    private final Converter<Cursor, TourMetadata> cursorToTourMetadataConverter;

    public DataTourMetadataRepository(DbConnectionManager dbConnectionManager, TransformerProvider transformerProvider,
                                      Converter<Cursor, TourMetadata> cursorToTourMetadataConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.transformerProvider = transformerProvider;
        this.cursorToTourMetadataConverter = cursorToTourMetadataConverter;
    }

    @Override
    public Single<TourMetadata> observeMetadata(final String tourId) {
        // defer postpones the database read until subscription, so calling observeMetadata by
        // itself touches no data, and each new subscription repeats the query.
        return Observable.defer(new Func0<Observable<TourMetadata>>() {
            @Override
            public Observable<TourMetadata> call() {
                TourMetadata metaData = dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase db) {
                        // Title and subject prefer the rte_ columns and fall back to the dc_
                        // columns when the rte_ value is NULL or empty. For example, rte_title ''
                        // and dc_title 'Old Town' yield the title 'Old Town'. The tour id is bound
                        // as a parameter, not concatenated into the SQL.
                        return db.rawQuery("SELECT tags, "
                            + " (CASE WHEN rte_title IS NULL OR rte_title = ''"
                            + "    THEN dc_title"
                            + "    ELSE rte_title END) AS title, "
                            + " (CASE WHEN rte_subject IS NULL OR rte_subject = ''"
                            + "    THEN dc_subject"
                            + "    ELSE rte_subject END) AS subject "
                            + " FROM NODE WHERE pid = ?", new String[]{tourId});
                    }
                }, cursorToTourMetadataConverter);

                // just() emits exactly one item, which is what toSingle requires to complete
                // successfully.
                return Observable.just(metaData);
            }
        }).compose(transformerProvider.getForClass(TourMetadata.class)).toSingle();
    }
}
