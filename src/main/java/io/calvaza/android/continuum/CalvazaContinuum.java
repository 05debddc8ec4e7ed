/*
 * Wires up the collection sync library once per process and keeps each component in a static
 * field, which its accessors return. A Builder collects the context, HTTP client, base URL,
 * database executor, optional API service and exception handler. initialise passes the Builder to
 * initialiseWith, which creates in turn the user and collection repositories, an HTTP client with
 * token interceptors, the API service, the synced-items repository, the composite synchronizer and
 * the sync coordinator. Each accessor returns null until initialise has run, and a second
 * initialise replaces every component.
 */
package io.calvaza.android.continuum;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.calvaza.android.continuum.android.DbCollectionRepository;
import io.calvaza.android.continuum.android.DbSyncedItemsRepository;
import io.calvaza.android.continuum.android.PreferenceUserRepository;
import io.calvaza.android.continuum.android.activities.StartingSyncActivityLifecycleCallback;
import io.calvaza.android.continuum.android.converters.CursorToCollectionConverter;
import io.calvaza.android.continuum.android.converters.CursorToCollectionNodeConverter;
import io.calvaza.android.continuum.android.converters.CursorToContributionConverter;
import io.calvaza.android.continuum.android.converters.CursorToIntConverter;
import io.calvaza.android.continuum.android.converters.CursorToStringConverter;
import io.calvaza.android.continuum.android.deciders.AndroidSyncDecider;
import io.calvaza.android.continuum.android.providers.AndroidTimestampProvider;
import io.calvaza.android.continuum.android.providers.UuidGenerator;
import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.continuum.bridge.TaggedCollectionBridge;
import io.calvaza.android.continuum.converters.FileToMimeTypeConverter;
import io.calvaza.android.continuum.deciders.SyncDecider;
import io.calvaza.android.continuum.handlers.ThrowingExceptionHandler;
import io.calvaza.android.continuum.managers.DefaultCollectionManager;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.network.interceptors.AddingTokenInterceptor;
import io.calvaza.android.continuum.network.interceptors.RefreshingTokenInterceptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.repositories.UserRepository;
import io.calvaza.android.continuum.sync.RemoteSyncCoordinator;
import io.calvaza.android.continuum.sync.SyncCoordinator;
import io.calvaza.android.continuum.sync.Synchronizer;
import io.calvaza.android.continuum.sync.synchronizers.CompositeSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingLocalCollectionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingLocalContributionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingLocalItemsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingRemoteCollectionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingRemoteContributionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingRemoteItemsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DownloadingCollectionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DownloadingContributionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DownloadingItemsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.PairingTaggedCollectionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.UploadingCollectionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.UploadingContributionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.UploadingItemsSynchronizer;
import io.calvaza.android.database.DatabaseExecutor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CalvazaContinuum {


    /**
     * All these fields are set only by initialiseWith and read through the static accessors below.
     */
    private static CollectionManager collectionManager;
    private static DbCollectionRepository collectionRepository;
    private static PreferenceUserRepository userRepository;
    private static AndroidSyncDecider syncDecider;
    private static SyncedItemsRepository syncedItemsRepository;
    private static ApiService apiService;
    private static Synchronizer synchronizer;
    private static SyncCoordinator syncCoordinator;
    private static OkHttpClient okHttpClient;

    public static Builder prepareFor(Application application) {
        return new Builder(application);
    }

    public static Builder prepareFor(Context context) {
        return new Builder(context);
    }

    private static void initialiseWith(Builder builder) {
        // The executor is the one Builder value with no default, so this is the only check that
        // fails fast; other nulls surface later as exceptions from the objects that use them.
        if (builder.databaseExecutor == null) {
            throw new IllegalStateException("Continuum database executor has not been set!");
        }

        // User data lives in a private shared-preferences file; the repository gets both the
        // preferences and an editor made from them.
        SharedPreferences preferences = builder.context.getSharedPreferences("io.calvaza.android.continuum", Context.MODE_PRIVATE);
        userRepository = new PreferenceUserRepository(preferences, preferences.edit());

        collectionRepository = new DbCollectionRepository(builder.databaseExecutor,
                new UuidGenerator(), new AndroidTimestampProvider(), new CursorToCollectionConverter(),
                new CursorToIntConverter(), new CursorToCollectionNodeConverter(), new CursorToContributionConverter());

        collectionManager = new DefaultCollectionManager(collectionRepository, new FileToMimeTypeConverter());

        // newBuilder leaves the caller's client untouched. Application interceptors run in the
        // order they are added, so a retry after a refresh passes the token interceptor again and
        // carries the new token. A null client from withOkHttpClient fails here with
        // NullPointerException.
        okHttpClient = builder.okHttpClient.newBuilder()
                .addInterceptor(new RefreshingTokenInterceptor(userRepository))
                .addInterceptor(new AddingTokenInterceptor(userRepository))
                .build();

        if (builder.apiService == null) {
            // Retrofit is built only when no API service was supplied; it rejects a base URL whose
            // path does not end in a slash. When a service is supplied, the interceptor client is
            // still built and exposed, but that service does not go through it.
            apiService = new Retrofit.Builder()
                    .baseUrl(builder.apiBaseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(ApiService.class);
        } else {
            apiService = builder.apiService;
        }

        syncedItemsRepository = new DbSyncedItemsRepository(builder.databaseExecutor, new CursorToStringConverter());

        syncDecider = new AndroidSyncDecider(userRepository);

        // The synchronizers are passed in this order: local deletions, tagged-collection pairing,
        // downloads, uploads, remote deletions. Only the upload and remote-deletion steps receive
        // the API service.
        synchronizer = CompositeSynchronizer.compositeSynchronizer(
                new DeletingLocalCollectionsSynchronizer(collectionRepository, syncedItemsRepository),
                new DeletingLocalItemsSynchronizer(collectionRepository, syncedItemsRepository),
                new DeletingLocalContributionsSynchronizer(collectionRepository, syncedItemsRepository),
                new PairingTaggedCollectionsSynchronizer(collectionRepository, syncedItemsRepository),
                new DownloadingCollectionsSynchronizer(collectionRepository, syncedItemsRepository),
                new DownloadingItemsSynchronizer(collectionRepository, syncedItemsRepository),
                new DownloadingContributionsSynchronizer(collectionRepository, syncedItemsRepository),
                new UploadingCollectionsSynchronizer(apiService, collectionRepository, syncedItemsRepository),
                new UploadingItemsSynchronizer(apiService, collectionRepository, syncedItemsRepository),
                new UploadingContributionsSynchronizer(apiService, collectionRepository, syncedItemsRepository),
                new DeletingRemoteItemsSynchronizer(apiService, syncedItemsRepository),
                new DeletingRemoteContributionsSynchronizer(apiService, syncedItemsRepository),
                new DeletingRemoteCollectionsSynchronizer(apiService, syncedItemsRepository)
        );

        // Exceptions from syncing go to the builder's handler, which by default is a
        // ThrowingExceptionHandler.
        syncCoordinator = new RemoteSyncCoordinator(apiService, synchronizer, builder.exceptionHandler);

        // Only the Application-based setup registers the lifecycle callback that starts syncing;
        // each initialise call registers another one.
        if (builder.application != null) {
            builder.application.registerActivityLifecycleCallbacks(new StartingSyncActivityLifecycleCallback());
        } else {
            Log.w("CalvazaContinuum", "Caution: Application is not parametrized. " +
                    "You need to handle by yourself the ContinuumSyncService to ensure everything is kept in sync...");
        }
    }

    public static CollectionManager collectionManager() {
        return collectionManager;
    }

    /**
     * Each call returns a new bridge over the current repository; before initialise that
     * repository is null.
     */
    public static CollectionBridge taggedCollectionBridge(String tag) {
        return new TaggedCollectionBridge(collectionRepository, new FileToMimeTypeConverter(), tag);
    }

    public static CollectionRepository collectionRepository() {
        return collectionRepository;
    }

    public static UserRepository userRepository() {
        return userRepository;
    }

    public static ApiService apiService() {
        return apiService;
    }

    public static SyncDecider syncDecider() {
        return syncDecider;
    }

    public static SyncCoordinator syncCoordinator() {
        return syncCoordinator;
    }

    public static SyncedItemsRepository syncedItemsRepository() {
        return syncedItemsRepository;
    }

    public static Synchronizer synchronizer() {
        return synchronizer;
    }

    public static OkHttpClient continuumOkHttpClient() {
        return okHttpClient;
    }


    /**
     * Defaults to the base URL of the continuum_api_base_url string, a plain OkHttpClient and a ThrowingExceptionHandler. The
     * database executor has no default and must be set before initialise.
     */
    public static class Builder {

        private final Context context;
        private OkHttpClient okHttpClient;
        private Application application;
        private String apiBaseUrl;
        private DatabaseExecutor databaseExecutor;
        private ApiService apiService;
        private ExceptionHandler exceptionHandler;

        /**
         * Reads the default base URL from the string resource, so the context must have access to
         * the library's resources.
         */
        public Builder(Context context) {
            this.apiBaseUrl = context.getString(R.string.continuum_api_base_url);
            this.context = context;
            this.okHttpClient = new OkHttpClient.Builder().build();
            this.exceptionHandler = new ThrowingExceptionHandler();
        }

        /**
         * Keeps the application so that initialise can register the lifecycle callback. Because
         * Java picks an overload by static type, an Application passed as a Context uses the other
         * constructor and needs withApplication.
         */
        public Builder(Application application) {
            this(application.getApplicationContext());
            this.application = application;
        }

        /**
         * The given client is not changed; initialiseWith derives a new client from it and adds
         * the two token interceptors.
         */
        public Builder withOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;

            return this;
        }

        public Builder withApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder withApiBaseUrl(String apiBaseUrl) {
            this.apiBaseUrl = apiBaseUrl;
            return this;
        }

        public Builder withDatabaseExecutor(DatabaseExecutor databaseExecutor) {
            this.databaseExecutor = databaseExecutor;
            return this;
        }

        public Builder withApiService(ApiService apiService) {
            this.apiService = apiService;
            return this;
        }

        public Builder withExceptionHandler(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        /**
         * Builds every component from the values set so far; later changes to this Builder have no
         * effect until initialise is called again.
         */
        public void initialise() {
            CalvazaContinuum.initialiseWith(this);
        }
    }
}
