package io.calvaza.app.rx;

import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.tourdata.TourRepositoryInjector;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Copies the tour sql file to the computed tour sql file and removes from the copy
 * the rows whose language doesn't match the current locale.
 */
public class ComputeToursqlCompletable {

    /**
     * The work is deferred, so the copy and cleanup run on each subscription, not when the
     * Completable is built. They run on the io scheduler, and completion is delivered on the main
     * thread.
     */
    public static Completable computeToursqlCompletable() {
        return Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                // Only IOException is turned into an error Completable here.
                try {
                    //first we get the locale that may be used for building the file
                    String locale = LocaleRepositoryInjector.localeRepository().getLocale();

                    //we create the copy
                    File toursqlFile = CalvazaManifest.getToursqlFileProvider().get();
                    // The locale is bound as the "?" of every LIKE below. LIKE matches ASCII
                    // letters case-insensitively, and "_" or "%" act as wildcards. For example,
                    // the locale "en_GB" also matches a language of "en-GB".
                    File computedToursqlFile = TourRepositoryInjector.computedToursqlProvider().get();

                    // Overwrites any earlier computed file, so the deletions always start from the
                    // full source data. A row is deleted when any DUBLIN_CORE row with its pid has
                    // a non-null language that does not match. For example, with the locale
                    // "en_GB", a pid that has one "fr_FR" row is removed even if it also has an
                    // "en_GB" row. Rows whose language is null are kept. ARTWORK also keeps
                    // "fr_FR". RELATION is checked on both ends, and "isAtTheSamePlaceOf"
                    // relations are never deleted.
                    FileUtils.copyFile(toursqlFile, computedToursqlFile);

                    //then we open the new file with a new db object builded around it
                    SQLiteDatabase computeToursql = SQLiteDatabase.openDatabase(computedToursqlFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

                    //ARTWORK, table doesn't contain directly any language information, so the cleaning is done on the dublin_core table, with the correct item
                    computeToursql.delete("ARTWORK", "EXISTS (SELECT * FROM DUBLIN_CORE WHERE DUBLIN_CORE.pid = ARTWORK.pid AND language not like ? AND language not like 'fr_FR' AND language is not null)", new String[]{locale});
                    //IDENTIFIER, table doesn't contain directly any language information, so the cleaning is done on the dublin_core table, with the correct item
                    computeToursql.delete("IDENTIFIER", "EXISTS (SELECT * FROM DUBLIN_CORE WHERE DUBLIN_CORE.pid = IDENTIFIER.pid AND language not like ? AND language is not null)", new String[]{locale});
                    //PERIOD, table doesn't contain directly any language information, so the cleaning is done on the dublin_core table, with the correct item
                    computeToursql.delete("PERIOD", "EXISTS (SELECT * FROM DUBLIN_CORE WHERE DUBLIN_CORE.pid = PERIOD.pid AND language not like ? AND language is not null)", new String[]{locale});
                    //PERSON, table doesn't contain directly any language information, so the cleaning is done on the dublin_core table, with the correct item
                    computeToursql.delete("PERSON", "EXISTS (SELECT * FROM DUBLIN_CORE WHERE DUBLIN_CORE.pid = PERSON.pid AND language not like ? AND language is not null)", new String[]{locale});
                    //POSITION, table doesn't contain directly any language information, so the cleaning is done on the dublin_core table, with the correct item
                    computeToursql.delete("POSITION", "EXISTS (SELECT * FROM DUBLIN_CORE WHERE DUBLIN_CORE.pid = POSITION.pid AND language not like ? AND language is not null)", new String[]{locale});
                    //RELATION, table doesn't contain directly any language information, so the cleaning is done on the dublin_core table, with the correct item
                    computeToursql.delete("RELATION", "EXISTS (SELECT * FROM DUBLIN_CORE WHERE (DUBLIN_CORE.pid = RELATION.pid_src OR DUBLIN_CORE.pid = RELATION.pid_dest) AND language not like ? AND language is not null AND relation_name != 'isAtTheSamePlaceOf')", new String[]{locale});
                    //RICH TEXT, table doesn't contain directly any language information, so the cleaning is done on the dublin_core table, with the correct item
                    computeToursql.delete("RICH_TEXT", "EXISTS (SELECT * FROM DUBLIN_CORE WHERE DUBLIN_CORE.pid = RICH_TEXT.pid AND language not like ? AND language is not null)", new String[]{locale});
                    //SERVICE, table doesn't contain directly any language information, so the cleaning is done on the dublin_core table, with the correct item
                    computeToursql.delete("SERVICE", "EXISTS (SELECT * FROM DUBLIN_CORE WHERE DUBLIN_CORE.pid = SERVICE.pid AND language not like ? AND language is not null)", new String[]{locale});
                    //TAGS, table doesn't contain directly any language information, so the cleaning is done on the dublin_core table, with the correct item
                    computeToursql.delete("TAGS", "EXISTS (SELECT * FROM DUBLIN_CORE WHERE DUBLIN_CORE.pid = TAGS.pid AND language not like ? AND language is not null)", new String[]{locale});
                    //TIME_INFORMATIONS, table doesn't contain directly any language information, so the cleaning is done on the dublin_core table, with the correct item
                    computeToursql.delete("TIME_INFORMATIONS", "EXISTS (SELECT * FROM DUBLIN_CORE WHERE DUBLIN_CORE.pid = TIME_INFORMATIONS.pid AND language not like ? AND language is not null)", new String[]{locale});

                    //also drop the VIEW_RELATIONS View and recreate it
                    computeToursql.execSQL("DROP VIEW VIEW_RELATIONS");

                    // The DROP above has no IF EXISTS, so the copied file must already contain
                    // VIEW_RELATIONS. Each relation gives one row per endpoint object, with
                    // is_subject set to 1 on the source side and parent_pid set to the other end.
                    // There is also one row per DUBLIN_CORE entry of that object, so two language
                    // rows double the output.
                    String view_relations = "CREATE VIEW VIEW_RELATIONS AS " +
                            "SELECT \n" +
                            "RELATION.RELATION_NAME AS name, \n" +
                            "OBJECT.PID AS node_pid, \n" +
                            "OBJECT.TYPE AS type, \n" +
                            "OBJECT.aspects AS aspects, \n" +
                            "(CASE WHEN RELATION.PID_SRC = OBJECT.PID THEN 1 ELSE 0 END) AS is_subject, \n" +
                            "(CASE WHEN RELATION.PID_SRC = OBJECT.PID THEN RELATION.PID_DEST ELSE RELATION.PID_SRC END) AS parent_pid, \n" +
                            "DUBLIN_CORE.language AS language \n" +
                            "FROM RELATION, OBJECT, DUBLIN_CORE \n" +
                            "WHERE DUBLIN_CORE.pid = OBJECT.pid AND (RELATION.PID_SRC = OBJECT.PID OR RELATION.PID_DEST = OBJECT.PID)";

                    computeToursql.execSQL(view_relations);

                    //and then close the db
                    computeToursql.close();
                } catch (IOException e) {
                    return Completable.error(e);
                }
                // Reached only after the copy, the deletions and the view rebuild have all
                // finished.
                return Completable.complete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
