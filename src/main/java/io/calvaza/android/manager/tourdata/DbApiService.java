package io.calvaza.android.manager.tourdata;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * The tour database and the assets it lists, each at a path relative to the base URL.
 */
public interface DbApiService {

    @HEAD
    Observable<Response<Void>> headDatabase(@Url String path);

    @GET
    @Streaming
    Observable<ResponseBody> getDatabase(@Url String path);

    @GET
    @Streaming
    Observable<ResponseBody> getAsset(@Url String path);
}
