/*
 * Builds a Single that fetches an update descriptor as JSON over HTTP and parses it with Gson.
 * Nothing is requested until subscription: Single.defer runs the request afresh for each
 * subscriber. The blocking call runs on the IO scheduler, and the result is delivered on the
 * Android main thread.
 */
package io.calvaza.app.kiosk;

import com.google.gson.Gson;

import io.calvaza.android.kiosk.beans.AvailableUpdate;
import io.calvaza.app.BuildConfig;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class AvailableUpdateRetrieverFactory {

    private final OkHttpClient okHttpClient;
    private final String jsonUrl;
    private final Gson gson = new Gson();

    public AvailableUpdateRetrieverFactory(final OkHttpClient okHttpClient, final String jsonUrl) {
        this.okHttpClient = okHttpClient;
        this.jsonUrl = jsonUrl;
    }

    public Single<AvailableUpdate> create() {
        return Single.defer(new Func0<Single<AvailableUpdate>>() {
            @Override
            public Single<AvailableUpdate> call() {
                try {
                    Request request = new Request.Builder().url(jsonUrl).build();
                    // execute() blocks, which is why the deferred work is subscribed on
                    // Schedulers.io(). An IOException here becomes an error emission instead of a
                    // thrown exception.
                    Response response = okHttpClient.newCall(request).execute();
                    // The whole response body is read into one string before Gson maps it onto
                    // AvailableUpdate.
                    AvailableUpdate availableUpdate = gson.fromJson(response.body().string(), AvailableUpdate.class);
                    // Only a version code above the installed one counts as an update. Anything
                    // else emits null, so subscribers must treat null as "no update".
                    if (availableUpdate.getVersionCode() > BuildConfig.VERSION_CODE) {
                        return Single.just(availableUpdate);
                    } else {
                        return Single.just(null);
                    }
                } catch (IOException exception) {
                    return Single.error(exception);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
}
