/*
 * Supplies the RxJava transformers that repositories compose onto their streams. All four variants
 * apply the same pair of schedulers; the class argument only fixes the generic type.
 */
package io.calvaza.app.rx;

import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.List;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Streams do their work on the io scheduler and deliver on the main thread.
 */
public class SchedulingTransformerProvider implements TransformerProvider {

    @Override
    public <T> Observable.Transformer<List<T>, List<T>> getForList(Class<T> classType) {
        // subscribeOn moves the subscription, and so any fromCallable database work upstream, onto
        // the io pool. observeOn then delivers each emission on the Android main thread, where
        // subscribers may touch views.
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public <T> Observable.Transformer<T, T> getForClass(Class<T> classType) {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public <T> Single.Transformer<T, T> getForSingleClass(Class<T> classType) {
        return single -> single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public <T> Single.Transformer<List<T>, List<T>> getForSingleList(Class<T> classType) {
        return single -> single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
