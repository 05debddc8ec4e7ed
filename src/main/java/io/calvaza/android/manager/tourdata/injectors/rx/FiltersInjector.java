/*
 * Static helpers that produce RxJava 1 filter functions and null-aware observables. The two null
 * helpers turn a possibly-null reference into a stream: one item if it is non-null, otherwise
 * either completion with no items or an error.
 */
package io.calvaza.android.manager.tourdata.injectors.rx;

import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;
import io.calvaza.android.manager.tourdata.rx.func.IfDifferentFunc1;

import rx.Observable;
import rx.functions.Func1;

public class FiltersInjector {

    /**
     * Wraps the given value in an IfDifferentFunc1 for use as a String predicate.
     */
    public static Func1<String, Boolean> ifDifferent(String value) {
        return new IfDifferentFunc1<>(value);
    }

    /**
     * Null completes immediately with nothing emitted; any other reference emits exactly once and
     * completes.
     */
    public static <T> Observable<T> emptyIfNull(T reference) {
        if (reference == null) {
            return Observable.empty();
        } else {
            return Observable.just(reference);
        }
    }

    /**
     * Null yields an error stream carrying the supplied throwable. Non-null values are emitted
     * once, followed by completion.
     */
    public static <T> Observable<T> errorIfNull(T reference, Throwable throwable) {
        if (reference == null) {
            return Observable.error(throwable);
        } else {
            return Observable.just(reference);
        }
    }

    /**
     * Each call returns a new IfAssetDifferentFunc1 bound to the given provider and location path.
     */
    public static Func1<Asset, Boolean> ifAssetDifferent(ItemInfoProvider tourMetadataProvider, String locationPath) {
        return new IfAssetDifferentFunc1(tourMetadataProvider, locationPath);
    }
}
