/*
 * Generic predicate that is true when its input is not equal to a fixed reference; a null
 * reference makes every input count as different.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import rx.functions.Func1;

public class IfDifferentFunc1<E> implements Func1<E, Boolean> {

    private final E reference;

    public IfDifferentFunc1(E reference) {
        this.reference = reference;
    }

    @Override
    public Boolean call(E e) {
        return reference == null || !reference.equals(e);
    }
}
