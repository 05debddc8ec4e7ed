/*
 * Creates four process-wide executors once, when the class loads, and hands out the same instances
 * on every call. The database, JS and update executors each run on a single thread, so tasks
 * submitted to one of them run one at a time in submission order. databaseExecutor() wraps the
 * database thread and the writable database in a new SqlDatabaseExecutor on each call, and all of
 * these share that one thread.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.database.Database;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.SqlDatabaseExecutor;
import io.calvaza.app.queues.BlockingLifoQueue;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorInjector {

    private final static ExecutorService DATABASE_EXECUTOR_SERVICE =
            Executors.newSingleThreadExecutor();
    /**
     * 10 core threads with a zero keep-alive. Under ThreadPoolExecutor's rules, threads beyond the
     * core ten are started only when the queue rejects an offered task.
     */
    private static final ExecutorService TOURSQL_EXECUTOR_SERVICE =
            new ThreadPoolExecutor(10, Integer.MAX_VALUE,
                    0L, TimeUnit.MILLISECONDS, new BlockingLifoQueue<Runnable>());
    private static final ExecutorService JS_EXECUTOR_SERVICE =
            Executors.newSingleThreadExecutor();
    private static final ExecutorService UPDATE_EXECUTOR_SERVICE =
            Executors.newSingleThreadExecutor();

    public static DatabaseExecutor databaseExecutor() {
        // Database.writableDatabase() is fetched on each call, but every executor returned here
        // queues its work on the same single thread.
        return new SqlDatabaseExecutor(databaseExecutorService(),
                Database.writableDatabase());
    }

    public static ExecutorService databaseExecutorService() {
        return DATABASE_EXECUTOR_SERVICE;
    }

    public static ExecutorService jsExecutorService() {
        return JS_EXECUTOR_SERVICE;
    }

    public static ExecutorService toursqlExecutorService() {
        return TOURSQL_EXECUTOR_SERVICE;
    }

    public static Executor updateExecutor() {
        return UPDATE_EXECUTOR_SERVICE;
    }
}
