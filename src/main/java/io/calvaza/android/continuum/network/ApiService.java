/*
 * Retrofit interface for server collections, their objects and contributions, and token refresh.
 * Calls that answer with a body return an RxJava Single; deletes return a Completable. The delete
 * synchronizers block on each Completable with await(). Deletes of objects and contributions
 * address the child through its parent server collection id, so callers must look that id up
 * first.
 */
package io.calvaza.android.continuum.network;

import io.calvaza.android.continuum.models.server.input.NewCalvazaCollectionItem;
import io.calvaza.android.continuum.models.server.input.RefreshToken;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaContribution;
import io.calvaza.android.continuum.models.server.output.RefreshedToken;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Completable;
import rx.Single;

/**
 * The favourites API, relative to the configured base URL. Every call but refreshToken carries the
 * user's token.
 */
public interface ApiService {

    @GET("collections")
    Single<List<CalvazaCollection>> getCollections();

    /**
     * Answers the created collection with its server id.
     */
    @POST("collections")
    Single<CalvazaCollection> createCollection(@Body CalvazaCollection collection);

    /**
     * The path takes the server collection id, not the local one.
     */
    @DELETE("collections/{idCollection}")
    Completable deleteCollection(@Path("idCollection") String collectionId);

    /**
     * Answers the whole collection, so the new objects' server ids can be read from it.
     */
    @POST("calvazaObjects")
    Single<CalvazaCollection> addItem(@Body NewCalvazaCollectionItem item);

    /**
     * Needs both server ids; DeletingRemoteItemsSynchronizer finds the collection id from the
     * item's pairing.
     */
    @DELETE("collections/{idCollection}/calvazaObjects/{idCalvazaObject}")
    Completable deleteItem(@Path("idCollection") String collectionId, @Path("idCalvazaObject") String itemId);

    /**
     * Sends the media as one multipart part, with the creation date as a query parameter instead
     * of in the body.
     */
    @Multipart
    @POST("collections/{idCollection}/contributions")
    Single<CalvazaContribution> uploadContribution(@Path("idCollection") String collectionId,
                                                   @Query("creationDate") Long creationDate,
                                                   @Part MultipartBody.Part media);

    /**
     * Like deleteItem, this needs the parent server collection id, which
     * DeletingRemoteContributionsSynchronizer looks up from the contribution id.
     */
    @DELETE("collections/{idCollection}/contributions/{idContribution}")
    Completable deleteContribution(@Path("idCollection") String collectionId, @Path("idContribution") String contributionId);

    /**
     * Posts the refresh token and answers with a new token pair.
     */
    @POST("token/refresh")
    Single<RefreshedToken> refreshToken(@Body RefreshToken refreshToken);
}
