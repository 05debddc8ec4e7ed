/*
 * Declares factories for RxJava 1 transformers, keyed by a Class token. They cover Observables and
 * Singles that carry either a single value or a List of such values.
 */
package io.calvaza.app.mvp.rx;

import java.util.List;

import rx.Observable;
import rx.Single;

public interface TransformerProvider {

    <T> Observable.Transformer<List<T>, List<T>> getForList(final Class<T> classType);

    <T> Observable.Transformer<T, T> getForClass(final Class<T> classType);

    <T> Single.Transformer<T, T> getForSingleClass(final Class<T> classType);

    <T> Single.Transformer<List<T>, List<T>> getForSingleList(final Class<T> classType);
}
