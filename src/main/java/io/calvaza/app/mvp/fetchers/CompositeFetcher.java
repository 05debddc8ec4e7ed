/*
 * Fans one fetch call out to several fetchers, calling each on the caller's thread in the order
 * given to the factory.
 */
package io.calvaza.app.mvp.fetchers;

import java.util.Arrays;
import java.util.List;

public class CompositeFetcher<I> implements Fetcher<I> {

    private final List<Fetcher<I>> fetchers;

    @SafeVarargs
    private CompositeFetcher(Fetcher<I>... fetchers) {
        this.fetchers = Arrays.asList(fetchers);
    }

    @SafeVarargs
    public static <I> Fetcher<I> compositeFetcher(Fetcher<I>... fetchers) {
        return new CompositeFetcher<>(fetchers);
    }

    @Override
    public void fetch(I input) {
        for (Fetcher<I> fetcher : fetchers) {
            // An exception from one fetcher ends the loop, so the fetchers after it are not
            // called.
            fetcher.fetch(input);
        }
    }
}
