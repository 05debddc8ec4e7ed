/*
 * Lazily creates OkHttp clients and disk caches and keeps them in static fields, so each is built
 * on its first request and reused for the life of the process. The default client uses a 32 MiB
 * cache in the "default" subdirectory. The system and long clients share one 12 MiB cache in
 * "system" and differ only in timeouts. The kiosk client has no cache and adds a basic-auth
 * authenticator. Building any cache needs the application context from ApplicationInjector to be
 * available.
 */
package io.calvaza.app.injectors.network;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.network.interceptors.NoOpInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class OkHttpInjector {
    /**
     * 32 * 1024 * 1024 = 33,554,432 bytes, the maximum size OkHttp keeps on disk before evicting
     * entries.
     */
    private static final int DEFAULT_CACHE_SIZE = 32 * 1024 * 1024; // 32Mb
    /**
     * 12 * 1024 * 1024 = 12,582,912 bytes, a single budget used by both the system and long
     * clients because they receive the same Cache instance.
     */
    private static final int SYSTEM_CACHE_SIZE = 12 * 1024 * 1024;

    /**
     * The field names do not match the getters: longTaskOkHttpClient backs systemOkHttpClient(),
     * veryLongTaskOkHttpClient backs longOkHttpClient() and noCacheOkHttpClient backs
     * kioskOkHttpClient().
     */
    private static OkHttpClient defaultOkHttpClient;
    private static OkHttpClient longTaskOkHttpClient;
    private static OkHttpClient veryLongTaskOkHttpClient;
    private static OkHttpClient noCacheOkHttpClient;

    private static Cache defaultOkHttpCache;
    private static Cache systemOkHttpCache;

    public static OkHttpClient okHttpClient() {
        if (defaultOkHttpClient == null) {
            defaultOkHttpClient = new OkHttpClient.Builder()
                    .cache(defaultOkHttpCache())
                    .build();
        }

        return defaultOkHttpClient;
    }

    public static OkHttpClient kioskOkHttpClient() {
        // No timeouts are set, so this client keeps OkHttp's 10-second defaults.
        if (noCacheOkHttpClient == null) {
            // Not cached
            noCacheOkHttpClient = new OkHttpClient.Builder()
                    .authenticator(okHttpAuthenticator())
                    .addInterceptor(loggingNetworkInterceptor())
                    .build();
        }

        return noCacheOkHttpClient;
    }

    public static OkHttpClient systemOkHttpClient() {
        if (longTaskOkHttpClient == null) {
            // Connect timeout is 20 s and read timeout is 1 min, against OkHttp's 10 s defaults.
            longTaskOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(loggingNetworkInterceptor())
                    .cache(systemOkHttpCache())
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .build();
        }

        return longTaskOkHttpClient;
    }

    public static OkHttpClient longOkHttpClient() {
        if (veryLongTaskOkHttpClient == null) {
            // Connect timeout is 120 s and read timeout is 2 min; responses land in the same
            // system cache as systemOkHttpClient.
            veryLongTaskOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(loggingNetworkInterceptor())
                    .cache(systemOkHttpCache())
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(2, TimeUnit.MINUTES)
                    .build();
        }

        return veryLongTaskOkHttpClient;
    }

    private static Interceptor loggingNetworkInterceptor() {
        // A new NoOpInterceptor is returned on each call, so every client built here gets its own
        // instance.
        return new NoOpInterceptor();
    }

    public static Cache defaultOkHttpCache() {
        // Default okHttp client cache
        if (defaultOkHttpCache == null) {
            // The "default" subdirectory lives under the app cache directory, which Android may
            // clear when storage is low.
            File cacheFile = new File(ApplicationInjector.applicationContext().getCacheDir(), "default");
            defaultOkHttpCache = new Cache(cacheFile, DEFAULT_CACHE_SIZE);
        }

        return defaultOkHttpCache;
    }

    public static Cache systemOkHttpCache() {
        // Smaller cache shared by the system and long-running clients
        if (systemOkHttpCache == null) {
            // A separate "system" subdirectory keeps this cache's files apart from the default
            // cache's.
            File cacheFile = new File(ApplicationInjector.applicationContext().getCacheDir(), "system");
            systemOkHttpCache = new Cache(cacheFile, SYSTEM_CACHE_SIZE);
        }

        return systemOkHttpCache;
    }

    private static Authenticator okHttpAuthenticator() {
        return new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) throws IOException {
                // Credentials.basic yields "Basic " followed by the Base64 of "user:password".
                String credential = Credentials.basic("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
                // OkHttp calls authenticate after a 401; if the failed request already carried
                // this exact credential, returning null stops the retry loop and hands the 401 to
                // the caller.
                if (credential.equals(response.request().header("Authorization"))) {
                    return null;
                }
                // Otherwise the original request is retried once with its Authorization header
                // replaced by the basic credential.
                return response.request().newBuilder()
                        .header("Authorization", credential)
                        .build();
            }
        };
    }
}
