package io.calvaza.android.continuum;

/**
 * Receives what a sync step threw, so the caller decides whether it is logged, ignored or rethrown.
 */
public interface ExceptionHandler {

    void catchThrowable(Throwable throwable);
}
