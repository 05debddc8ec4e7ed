/*
 * Chooses how a rules-engine notification is surfaced: either a composite of a POI toast and a
 * beep, or the shared no-op toaster.
 */
package io.calvaza.app.converters.views;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.views.notification.toaster.BeepingToaster;
import io.calvaza.app.views.notification.toaster.CompositeToaster;
import io.calvaza.app.views.notification.toaster.PoiToaster;
import io.calvaza.app.views.notification.toaster.Toaster;

public class NotificationContextToToasterConverter implements Converter<NotificationContext, Toaster> {

    @Override
    public Toaster convert(NotificationContext notificationContext) {

        // The beeping toaster plays the raw notifications sound with the injected application
        // context. It is created on every call, even when it ends up unused. A null context falls
        // through to the no-op result.
        BeepingToaster beepingToaster = new BeepingToaster(ApplicationInjector.applicationContext(), R.raw.notifications);

        // Only when the context's key is "1" (a POI) are the POI toaster and the beep combined.
        // Otherwise Toaster.NO_OP is returned.
        if (notificationContext != null && "1".equals(notificationContext.getJsKey())) {
            return CompositeToaster.compositeToaster(new PoiToaster(), beepingToaster);
        }

        return Toaster.NO_OP;
    }

}
