/*
 * Turns a NOTIFY action into a stored JsNotification and, when allowed, a broadcast. The type, the
 * context and a params JSON string come from the args map, and the loaded tour id and the
 * provider's timestamp are added here. Storing happens first and regardless of the display
 * predicate. Only the notification the repository returns is used afterwards, so the broadcast
 * carries the id the repository assigned.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.Provider;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.constants.NotificationType;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.factory.NotificationIntentFactory;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;
import io.calvaza.android.rulesengine.engine.repository.NotificationRepository;

import java.util.Map;

/**
 * notify {type: "default"|"alert", context: "1" (POI)|"2" (tour), params: {node_pid, key, action}}: stores the
 * notification for the loaded tour and, when the predicate lets it show, broadcasts it with its id, context and params.
 */
public class NotifyingActionHandler extends NoOpCalvazaActionHandler {

    private final NotificationRepository notificationRepository;
    /**
     * Asked only about a notification that is already stored, so a false answer keeps it in the
     * repository without broadcasting it.
     */
    private final Predicate<JsNotification> displayNotificationPredicate;
    private final Converter<String, NotificationParams> jsonToNotificationParamsConverter;
    private final JsContextRepository jsContextRepository;
    /**
     * Read once per NOTIFY, so each notification is stamped when the action is handled, not when
     * it is shown.
     */
    private final Provider<Long> timestampProvider;
    private final NotificationIntentFactory notificationIntentFactory;
    private final IntentDecorator intentDecorator;
    private final BroadcastManager broadcastManager;

    public NotifyingActionHandler(NotificationRepository notificationRepository,
                                  Predicate<JsNotification> displayNotificationPredicate,
                                  Converter<String, NotificationParams> jsonToNotificationParamsConverter,
                                  JsContextRepository jsContextRepository,
                                  Provider<Long> timestampProvider,
                                  NotificationIntentFactory notificationIntentFactory,
                                  IntentDecorator intentDecorator,
                                  BroadcastManager broadcastManager) {
        this.notificationRepository = notificationRepository;
        this.displayNotificationPredicate = displayNotificationPredicate;
        this.jsonToNotificationParamsConverter = jsonToNotificationParamsConverter;
        this.jsContextRepository = jsContextRepository;
        this.timestampProvider = timestampProvider;
        this.notificationIntentFactory = notificationIntentFactory;
        this.intentDecorator = intentDecorator;
        this.broadcastManager = broadcastManager;
    }

    @Override
    public void onActionCalled(ActionName name, Map<String, String> args) {
        // Returns before storing anything when args is null, because every field below is read
        // from the map.
        if (name != ActionName.NOTIFY || args == null) {
            return;
        }
        // A key absent from args gives null, which is passed on unchanged to notificationTypeFor,
        // withJsKey or the params converter.
        JsNotification notification = notificationRepository.addNotification(JsNotification.Builder.jsNotification()
                .withType(NotificationType.notificationTypeFor(args.get("type")))
                .withContext(NotificationContext.Builder.notificationContext().withJsKey(args.get("context")).build())
                .withParams(jsonToNotificationParamsConverter.convert(args.get("params")))
                .withTourId(jsContextRepository.getLoadedTourId())
                .withTimestamp(timestampProvider.get())
                .build());
        // A null return means nothing was stored, so nothing is broadcast either.
        if (notification != null && displayNotificationPredicate.apply(notification)) {
            // Only ALERT selects the alert intent; any other type, null included, gets the default
            // one.
            Intent intent = notification.getType() == NotificationType.ALERT
                    ? notificationIntentFactory.showAlerNotificationIntent()
                    : notificationIntentFactory.showDefaultNotificationIntent();
            // Each value is read back from the stored notification rather than from args, so the
            // extras match what the repository holds.
            intentDecorator.decorWithTourId(intent, notification.getTourId());
            intentDecorator.decorWithNotificationContext(intent, notification.getContext());
            intentDecorator.decorWithNotificationParams(intent, notification.getParams());
            intentDecorator.decorWithNotificationId(intent, notification.getId());
            // Sent only after all four decorations, since the decorator changes the intent in
            // place.
            broadcastManager.send(intent);
        }
    }
}
