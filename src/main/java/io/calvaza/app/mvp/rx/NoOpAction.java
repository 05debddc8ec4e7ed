package io.calvaza.app.mvp.rx;

import rx.functions.Action1;

/**
 * Error handler that drops the error.
 */
public class NoOpAction implements Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
    }
}
