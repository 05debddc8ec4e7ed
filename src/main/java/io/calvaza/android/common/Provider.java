/*
 * Supplies a value on demand, as the timestamp and UUID providers do.
 */
package io.calvaza.android.common;

public interface Provider<T> {

    T get();
}
