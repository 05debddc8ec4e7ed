/*
 * Saves a downloaded asset body to the local path that the item info provider gives for that asset
 * within the configured tour, then emits the asset. The work runs when the returned Observable is
 * subscribed. Any existing file is deleted first, then the body is copied in full. An IO failure
 * arrives as an error emission instead of the asset.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import androidx.core.util.Pair;

import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class WriteAssetBodyToLocalPathFunc1 implements Func1<Pair<Asset, ResponseBody>, Observable<Asset>> {

    private final ItemInfoProvider itemInfoProvider;
    private final String tourId;

    public WriteAssetBodyToLocalPathFunc1(ItemInfoProvider itemInfoProvider, String tourId) {
        this.itemInfoProvider = itemInfoProvider;
        this.tourId = tourId;
    }

    @Override
    public Observable<Asset> call(final Pair<Asset, ResponseBody> data) {

        return
        Observable.create(  new Observable.OnSubscribe<Asset>() {
                                @Override
                                public void call(Subscriber<? super Asset> subscriber) {
                                    try {

                                        File destinationFile = new File(itemInfoProvider.localAssetPath(tourId, data.first));
                                        // Removes the previous copy; deleteQuietly raises no error
                                        // if the file is absent.
                                        FileUtils.deleteQuietly(destinationFile);

                                        // try-with-resources closes both the response body and the
                                        // file, even when the copy throws.
                                        try (ResponseBody body = data.second;
                                             OutputStream out = FileUtils.openOutputStream(destinationFile)) {
                                            IOUtils.copy(body.byteStream(), out);
                                        }

                                        // The asset is emitted only after its body has been fully
                                        // written and both streams are closed.
                                        subscriber.onNext(data.first);
                                        subscriber.onCompleted();

                                    } catch (IOException e) {
                                        subscriber.onError(e);
                                    }
                                }
                            } );
    }
}
