package io.calvaza.android.manager.tourdata.database;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

/**
 * This entity is responsible for providing
 * all requests and calls related to
 * the remote database item.
 */
public interface DbRequestProvider {
    /**
     * HEAD request, so only status and headers come back for the database at remotePath, no body.
     */
    Observable<Response<Void>> headDatabase(String remotePath);
    Observable<ResponseBody> getDatabase(String remotePath);
    Observable<ResponseBody> getAsset(Asset asset);
}
