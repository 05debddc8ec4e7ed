package io.calvaza.app.mvp.fetchers;

/**
 * Starts getting what an input leads to ahead of its use.
 */
public interface Fetcher<I> {

    void fetch(I input);
}
