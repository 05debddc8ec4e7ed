/*
 * Declares requests by item id, each returned as an Observable: a check with a body-less response
 * and three raw-body fetches.
 */
package io.calvaza.android.manager.tourdata.providers;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

public interface ItemRequestProvider<E> {

    Observable<Response<Void>> check(String id);

    Observable<ResponseBody> get(String id);

    Observable<ResponseBody> zip(String id);

    Observable<ResponseBody> asset(String id);
}
