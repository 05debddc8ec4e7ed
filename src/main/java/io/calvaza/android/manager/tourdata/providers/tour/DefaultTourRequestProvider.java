/*
 * Issues tour server requests through a Retrofit-generated ApiService, and each method hands its
 * id straight to the matching service call and returns that Observable unchanged.
 */
package io.calvaza.android.manager.tourdata.providers.tour;

import io.calvaza.android.manager.tourdata.ApiService;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import rx.Observable;

public class DefaultTourRequestProvider implements ItemRequestProvider<Tour> {

    private final ApiService apiService;

    /**
     * Retrofit requires the base URL's path to end with a slash and throws
     * IllegalArgumentException otherwise, so a bad serverUrl fails here at construction.
     */
    public DefaultTourRequestProvider(String serverUrl) {
        // The XML converter and the RxJava adapter let ApiService return Observables of parsed
        // responses. Each subscription issues a new HTTP call.
        // Initialize the API service
        apiService = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    @Override
    public Observable<Response<Void>> check(String tourId) {
        return apiService.checkTour(tourId);
    }

    @Override
    public Observable<ResponseBody> get(String tourId) {
        return apiService.tour(tourId);
    }

    @Override
    public Observable<ResponseBody> zip(String tourId) {
        return apiService.zippedTour(tourId);
    }

    @Override
    public Observable<ResponseBody> asset(String assetId) {
        // The argument is an asset id, not a tour id, and goes to the service's asset call as is.
        return apiService.asset(assetId);
    }
}
