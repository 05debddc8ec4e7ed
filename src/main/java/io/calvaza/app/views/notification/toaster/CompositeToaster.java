/*
 * Fans one notification out to a fixed list of toasters, calling each in the order given to the
 * factory method, with the same tour id and parameters.
 */
package io.calvaza.app.views.notification.toaster;

import io.calvaza.android.rulesengine.engine.model.NotificationParams;

import java.util.Arrays;
import java.util.List;

public class CompositeToaster implements Toaster {
    private final List<Toaster> toasters;

    private CompositeToaster(final Toaster... toasters) {
        this.toasters = Arrays.asList(toasters);
    }

    public static Toaster compositeToaster(final Toaster... toasters) {
        return new CompositeToaster(toasters);
    }

    @Override
    public void show(final String tourId, final NotificationParams params) {
        // An exception from one toaster ends the loop, so toasters after it in the list are not
        // shown.
        for (final Toaster toaster : toasters) {
            toaster.show(tourId, params);
        }
    }
}
