/*
 * Forwards each update-service callback to a fixed list of listeners, in the order they were given
 * to the factory. Every callback is passed to each listener in turn with the same arguments. An
 * exception thrown by one listener ends that loop, so the listeners after it do not receive that
 * call.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

import java.util.Arrays;
import java.util.List;

public class CompositeUpdateServiceListener implements UpdateServiceListener {

    private final List<UpdateServiceListener> listeners;

    /**
     * Arrays.asList wraps the varargs array in a fixed-size list. The constructor is private, so
     * instances come from the static factory.
     */
    private CompositeUpdateServiceListener(UpdateServiceListener... listener) {
        listeners = Arrays.asList(listener);
    }

    /**
     * Called with no arguments, it gives a composite with an empty list, whose callbacks do
     * nothing.
     */
    public static UpdateServiceListener compositeUpdateServiceListener(UpdateServiceListener... listener) {
        return new CompositeUpdateServiceListener(listener);
    }

    @Override
    public void onUpdateStarted(AbstractUpdateService service, boolean isTourset, String tourId, int totalAssetCount) {
        for (UpdateServiceListener listener : listeners) {
            listener.onUpdateStarted(service, isTourset, tourId, totalAssetCount);
        }
    }

    @Override
    public void onUpdateProgress(AbstractUpdateService service, boolean isTourset, String tourId, Asset asset) {
        for (UpdateServiceListener listener : listeners) {
            listener.onUpdateProgress(service, isTourset, tourId, asset);
        }
    }

    @Override
    public void onUpdateError(AbstractUpdateService service, boolean isTourset, String tourId, Throwable error) {
        for (UpdateServiceListener listener : listeners) {
            listener.onUpdateError(service, isTourset, tourId, error);
        }
    }

    @Override
    public void onUpdateCompleted(AbstractUpdateService service, boolean isTourset, String tourId) {
        for (UpdateServiceListener listener : listeners) {
            listener.onUpdateCompleted(service, isTourset, tourId);
        }
    }
}
