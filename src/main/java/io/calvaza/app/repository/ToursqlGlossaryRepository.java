/*
 * Serves glossary definitions from the tour database as RxJava Singles. Both public methods defer
 * their work into Single.fromCallable, so the locale is read and the query runs only on
 * subscription, on whatever scheduler the subscriber chose. Both share one helper that appends an
 * optional extra condition to a fixed locale filter. The helper runs the query through the
 * connection manager's database executor with the injected cursor converter.
 */
package io.calvaza.app.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.common.Converter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.app.mvp.bean.GlossaryDefinition;
import io.calvaza.app.mvp.repository.GlossaryRepository;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.util.CollectionUtils;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Single;

/**
 * Reads VIEW_GLOSSARY (pid, word, description, language) in the user's locale; a null language
 * fits every locale.
 */
public class ToursqlGlossaryRepository implements GlossaryRepository {

    private final DbConnectionManager dbConnectionManager;
    private final LocaleRepository localeRepository;
    private final Converter<Cursor, List<GlossaryDefinition>> cursorToListDefinitionConverter;

    public ToursqlGlossaryRepository(DbConnectionManager dbConnectionManager, LocaleRepository localeRepository,
                                     Converter<Cursor, List<GlossaryDefinition>> cursorToListDefinitionConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.localeRepository = localeRepository;
        this.cursorToListDefinitionConverter = cursorToListDefinitionConverter;
    }

    @Override
    public Single<List<GlossaryDefinition>> getAllDefinitions() {
        return Single.fromCallable(new Callable<List<GlossaryDefinition>>() {
            @Override
            public List<GlossaryDefinition> call() {
                // With no extra condition only the locale filter applies, so every definition in
                // the locale plus the language-neutral ones comes back, sorted by word.
                return query("", new String[]{localeRepository.getLocale()});
            }
        });
    }

    /**
     * Fails when no definition has that node id.
     */
    @Override
    public Single<GlossaryDefinition> getDefinitionFor(final String nodeId) {
        return Single.fromCallable(new Callable<GlossaryDefinition>() {
            @Override
            public GlossaryDefinition call() {
                // Only the first row is kept when several match the pid, for example one in the
                // locale's language and one with a null language.
                GlossaryDefinition definition = CollectionUtils.firstItemOrNull(
                        query(" AND pid = ?", new String[]{localeRepository.getLocale(), nodeId}));
                if (definition == null) {
                    // Thrown inside the callable, this reaches subscribers as the Single's error
                    // rather than escaping at the call site.
                    throw new IllegalArgumentException("No glossary definition for " + nodeId);
                }
                return definition;
            }
        });
    }

    private List<GlossaryDefinition> query(final String condition, final String[] args) {
        return dbConnectionManager.databaseExecutor().execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase db) {
                // The condition goes after the closing parenthesis, so it is ANDed with the whole
                // locale test; its ? placeholders must follow the locale in args.
                return db.rawQuery("SELECT pid, word, description FROM VIEW_GLOSSARY WHERE (language = ? OR language IS NULL)"
                        + condition + " ORDER BY word", args);
            }
        }, cursorToListDefinitionConverter);
    }
}
