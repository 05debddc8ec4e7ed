/*
 * Runs a conversion in the background ahead of time, so a later convert call only waits for its
 * result. fetch runs the inner converter on the computation scheduler and publishes the output
 * into a one-slot replay subject. convert starts a fetch only if none has run yet, then blocks on
 * the current subject.
 */
package io.calvaza.app.mvp.fetchers;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.rx.NoOpSubscription;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public class FetchingConverter<I, O> implements Converter<I, O>, Fetcher<I> {

    private final Converter<I, O> innerConverter;
    /**
     * A no-op at first, so the first fetch can unsubscribe without a null check.
     */
    private Subscription fetcherSubscription = new NoOpSubscription();
    private ReplaySubject<O> replaySubject;

    public FetchingConverter(Converter<I, O> innerConverter) {
        this.innerConverter = innerConverter;
    }


    @Override
    public void fetch(I input) {
        // Kept in a local so this run's callbacks feed only its own subject, even after a later
        // fetch replaces the field.
        final ReplaySubject<O> subject = ReplaySubject.create(1);
        replaySubject = subject;
        fetcherSubscription.unsubscribe();
        fetcherSubscription = Observable
                .defer(new Func0<Observable<O>>() {
                    @Override
                    public Observable<O> call() {
                        return Observable.just(innerConverter.convert(input));
                    }
                })
                .subscribeOn(Schedulers.computation())
                .subscribe(new Action1<O>() {
                    @Override
                    public void call(O output) {
                        subject.onNext(output);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        subject.onError(error);
                    }
                });
    }

    @Override
    public O convert(I input) {
        if(replaySubject == null) {
            fetch(input);
        }
        // Blocks until a result is emitted, or throws the fetch's error. Once any fetch has run, the
        // input passed here is not used and the last fetched result is returned.
        return replaySubject.toBlocking().first();
    }

}
