package io.calvaza.android.continuum.handlers;

import io.calvaza.android.continuum.ExceptionHandler;

/**
 * Rethrows what it receives; checked throwables are wrapped in a RuntimeException.
 */
public class ThrowingExceptionHandler implements ExceptionHandler {

    @Override
    public void catchThrowable(Throwable throwable) {
        if (throwable instanceof RuntimeException) {
            throw (RuntimeException) throwable;
        }
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
        throw new RuntimeException(throwable);
    }
}
