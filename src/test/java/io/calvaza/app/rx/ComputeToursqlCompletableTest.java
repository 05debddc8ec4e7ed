/*
 * Builds a toursql database with one row each for en_GB, de_DE and no language, then runs
 * ComputeToursqlCompletable with en_GB selected. It checks that the computed database keeps only
 * the English and language-less rows of every table. It also checks the two relations expected to
 * survive, and that VIEW_RELATIONS lists each kept relation from both its ends.
 */
package io.calvaza.app.rx;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.utils.ApplicationReference;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.tourdata.TourRepositoryInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComputeToursqlCompletableTest {

    /**
     * Each of these tables gets a single pid column holding the same three rows.
     */
    private static final String[] TABLES = {"ARTWORK", "IDENTIFIER", "PERIOD", "PERSON", "POSITION", "RICH_TEXT", "SERVICE", "TAGS", "TIME_INFORMATIONS"};

    @Test
    public void keepsTheRowsOfTheChosenLanguageAndOfNoLanguage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationReference.setApplicationReference(app);
        File folder = new File(app.getFilesDir(), "obj");
        CalvazaManifest.initialize(new CalvazaManifest.Configuration(app).withBaseFolderProvider(() -> folder));
        // The locale is selected before computing, since it decides which language's rows are
        // kept.
        LocaleRepositoryInjector.localeRepository().selectLocale("en_GB");
        // The folder must exist before openOrCreateDatabase can create the file in it.
        folder.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(CalvazaManifest.getToursqlFileProvider().get(), null);
        db.execSQL("CREATE TABLE DUBLIN_CORE (pid, language)");
        db.execSQL("CREATE TABLE OBJECT (pid, type, aspects)");
        db.execSQL("CREATE TABLE RELATION (pid_src, pid_dest, relation_name)");
        // A plain view in the source; the computed VIEW_RELATIONS has node_pid, is_subject and
        // parent_pid columns, as the query below relies on.
        db.execSQL("CREATE VIEW VIEW_RELATIONS AS SELECT * FROM RELATION");
        db.execSQL("INSERT INTO DUBLIN_CORE VALUES ('en', 'en_GB'), ('de', 'de_DE'), ('none', NULL)");
        db.execSQL("INSERT INTO OBJECT VALUES ('en', 'WzNode', NULL), ('de', 'WzNode', NULL), ('none', 'WzNode', NULL)");
        db.execSQL("INSERT INTO RELATION VALUES ('en', 'none', 'hasNode'), ('de', 'none', 'hasNode'), ('de', 'en', 'isAtTheSamePlaceOf')");
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table + " (pid)");
            db.execSQL("INSERT INTO " + table + " VALUES ('en'), ('de'), ('none')");
        }
        db.close();

        AtomicBoolean done = new AtomicBoolean();
        ComputeToursqlCompletable.computeToursqlCompletable().subscribe(() -> done.set(true));
        // Up to 500 rounds of sleeping 10 ms, then running what was posted to the main looper,
        // until the completable finishes.
        for (int i = 0; i < 500 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        SQLiteDatabase computed = SQLiteDatabase.openDatabase(TourRepositoryInjector.computedToursqlProvider().get().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        for (String table : TABLES) {
            assertEquals(table, Arrays.asList("en", "none"), column(computed, "SELECT pid FROM " + table));
        }
        // Of the three relations, de>none is dropped while de>en is kept.
        assertEquals(Arrays.asList("en>none", "de>en"), column(computed, "SELECT pid_src || '>' || pid_dest FROM RELATION"));
        // Each kept relation shows up twice: en>none gives en:1:none from its source and none:0:en
        // from its destination.
        assertEquals(Arrays.asList("de:1:en", "en:1:none", "en:0:de", "none:0:en"), column(computed,
                "SELECT node_pid || ':' || is_subject || ':' || parent_pid FROM VIEW_RELATIONS ORDER BY node_pid, is_subject DESC"));
        computed.close();
    }

    /**
     * Collects the first column of every row as strings, in query order; the cursor is closed by
     * try-with-resources.
     */
    private static List<String> column(SQLiteDatabase db, String query) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(query, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }
}
