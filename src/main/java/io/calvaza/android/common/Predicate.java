/*
 * A yes-or-no test on one value of type T.
 */
package io.calvaza.android.common;

public interface Predicate<T> {

    boolean apply(T input);
}
