/*
 * Builds reusable RxJava function objects. split turns one emitted list into a stream of its
 * elements in list order, and isNotNull is a predicate that is false only for null items.
 */
package io.calvaza.app.mvp.injectors.rx;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class FuncInjector {

    public static <E> Func1<List<E>, Observable<E>> split() {
        return new Func1<List<E>, Observable<E>>() {
            @Override
            public Observable<E> call(List<E> listItems) {
                return Observable.from(listItems);
            }
        };
    }

    public static <E> Func1<E, Boolean> isNotNull() {
        return new Func1<E, Boolean>() {
            @Override
            public Boolean call(E o) {
                return o != null;
            }
        };
    }
}
