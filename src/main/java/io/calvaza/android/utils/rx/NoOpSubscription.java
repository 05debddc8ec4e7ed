package io.calvaza.android.utils.rx;

import rx.Subscription;

/**
 * A subscription with nothing to cancel: a starting value for fields later replaced.
 */
public class NoOpSubscription implements Subscription {

    @Override
    public void unsubscribe() {
    }

    @Override
    public boolean isUnsubscribed() {
        return true;
    }
}
