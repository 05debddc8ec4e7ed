/*
 * Builds a Retrofit client for the given API URL that parses XML with Simple XML and returns
 * RxJava Observables. Each request method forwards directly to the matching ApiService call.
 */
package io.calvaza.android.manager.tourdata.providers.tourset;

import io.calvaza.android.manager.tourdata.ApiService;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import rx.Observable;

public class DefaultTourSetRequestProvider implements ItemRequestProvider<TourSet>{

    private final ApiService apiService;

    public DefaultTourSetRequestProvider(String apiUrl) {

        // Retrofit rejects a base URL that does not end in "/", so apiUrl must carry the trailing
        // slash.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(apiUrl)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    @Override
    public Observable<Response<Void>> check(String pid) {
        // The response is typed Response<Void>, so only the status and headers of the check are
        // available.
        return apiService.checkTourSet(pid);
    }

    @Override
    public Observable<ResponseBody> get(String pid) {
        return apiService.tourSet(pid);
    }

    @Override
    public Observable<ResponseBody> zip(String pid) {
        return apiService.zippedTourSet(pid);
    }

    @Override
    public Observable<ResponseBody> asset(String asset) {
        // The asset string is handed to ApiService unchanged, and the raw body is returned for the
        // caller to store.
        return apiService.asset(asset);
    }
}
