/*
 * Contract for saving a value and emitting the resulting file through a Single.
 */
package io.calvaza.android.utils.persisters;

import java.io.File;

import rx.Single;

public interface Persister<I> {

    Single<File> persists(I data);
}
