package io.calvaza.android.manager.tourdata;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * The tour and tour set documents, their archives and assets, each at a path relative to the
 * base URL.
 */
public interface ApiService {

    @HEAD
    Observable<Response<Void>> checkTour(@Url String path);

    @HEAD
    Observable<Response<Void>> checkTourSet(@Url String path);

    @GET
    @Streaming
    Observable<ResponseBody> tour(@Url String path);

    @GET
    @Streaming
    Observable<ResponseBody> tourSet(@Url String path);

    @GET
    @Streaming
    Observable<ResponseBody> zippedTour(@Url String path);

    @GET
    @Streaming
    Observable<ResponseBody> zippedTourSet(@Url String path);

    @GET
    @Streaming
    Observable<ResponseBody> asset(@Url String path);
}
