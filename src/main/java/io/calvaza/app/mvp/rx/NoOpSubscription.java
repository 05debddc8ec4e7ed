package io.calvaza.app.mvp.rx;

import rx.Subscription;

/**
 * Stands for a subscription not made yet: unsubscribing does nothing.
 */
public class NoOpSubscription implements Subscription {

    @Override
    public void unsubscribe() {
    }

    @Override
    public boolean isUnsubscribed() {
        return false;
    }
}
