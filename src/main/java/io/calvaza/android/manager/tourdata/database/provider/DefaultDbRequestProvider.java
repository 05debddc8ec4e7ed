/*
 * Fetches the remote database and its assets as RxJava Observables. Database requests, and assets
 * without their own URI, go through a Retrofit service built on the shared OkHttp client after
 * leading slashes are stripped from their paths. Assets that carry a provided URI are downloaded
 * directly with that client, and only when subscribed.
 */
package io.calvaza.android.manager.tourdata.database.provider;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.DbApiService;
import io.calvaza.android.manager.tourdata.database.DbRequestProvider;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.functions.Func0;

/**
 * Default implementation of the {@link DbRequestProvider}
 */
public class DefaultDbRequestProvider implements DbRequestProvider {
    private final DbApiService apiService;
    private final OkHttpClient okHttpClient;
    /**
     * Maps an asset to its server path and optional absolute download URI.
     */
    private final Converter<Asset, AssetFile> assetToDownloadableAssetFileConverter;

    public DefaultDbRequestProvider(String urlApi
            , OkHttpClient okHttpClient
            , Converter<Asset, AssetFile> assetToDownloadableAssetFileConverter) {
        this.okHttpClient = okHttpClient;
        this.assetToDownloadableAssetFileConverter = assetToDownloadableAssetFileConverter;

        // Retrofit rejects a base URL whose path does not end in a slash; the client given here is
        // the same one used for direct downloads.
        Retrofit apiRetroFit = new Retrofit.Builder()
                .baseUrl(urlApi)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        this.apiService = apiRetroFit.create(DbApiService.class);
    }

    @Override
    public Observable<Response<Void>> headDatabase(String remotePath) {
        return apiService.headDatabase(relativePath(remotePath));
    }

    @Override
    public Observable<ResponseBody> getDatabase(String remotePath) {
        return apiService.getDatabase(relativePath(remotePath));
    }

    @Override
    public Observable<ResponseBody> getAsset(Asset asset) {
        AssetFile assetFile = assetToDownloadableAssetFileConverter.convert(asset);
        final String providedUri = assetFile.getProvidedUri();
        // A null or empty URI means the asset is served by the API, under its path relative to
        // urlApi.
        if (StringUtils.isEmptyOrNull(providedUri)) {
            return apiService.getAsset(relativePath(assetFile.getPath()));
        } else {
            // defer postpones the blocking execute until subscription, so it runs on the
            // subscriber's scheduler and repeats on every subscription.
            return Observable.defer(new Func0<Observable<ResponseBody>>() {
                @Override
                public Observable<ResponseBody> call() {
                    try {
                        Request request = new Request.Builder()
                                .url(providedUri)
                                .build();

                        // A synchronous call. A non-successful HTTP status becomes an error, as do
                        // I/O failures. The subscriber owns the body and must close it.
                        okhttp3.Response response = okHttpClient.newCall(request).execute();
                        if (!response.isSuccessful()) {
                            response.close();
                            // The response is closed before its code is read into the error, e.g.
                            // a 404 becomes IOException "HTTP 404".
                            return Observable.error(new IOException("HTTP " + response.code()));
                        }
                        return Observable.just(response.body());
                    } catch (IOException e) {
                        return Observable.error(e);
                    }
                }
            });

        }
    }

    private String relativePath(String path) {
        // Removes every leading slash, e.g. "//db/tours.sqlite" becomes "db/tours.sqlite"; a path
        // without one is unchanged.
        return path.replaceFirst("^/+", "");
    }
}
