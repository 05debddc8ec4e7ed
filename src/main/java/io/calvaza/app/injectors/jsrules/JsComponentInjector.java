/*
 * Builds the rules engine's Android pieces, each new on every call. These are a broadcast manager
 * over the application context, and a notification repository that works on the database executor
 * and converts notifications to content values and back from cursors. The third is a JS context
 * repository over the default shared preferences.
 */
package io.calvaza.app.injectors.jsrules;

import android.content.SharedPreferences;

import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.android.converters.CursorToJsNotificationConverter;
import io.calvaza.android.rulesengine.android.converters.JsNotificationToContentValuesConverter;
import io.calvaza.android.rulesengine.android.managers.DefaultBroadcastManager;
import io.calvaza.android.rulesengine.android.repository.AndroidJsContextRepository;
import io.calvaza.android.rulesengine.android.repository.DbNotificationRepository;
import io.calvaza.android.rulesengine.engine.converter.JsonToNotificationParamsConverter;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;
import io.calvaza.android.rulesengine.engine.repository.NotificationRepository;
import io.calvaza.app.injectors.ExecutorInjector;

import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;
import static io.calvaza.android.utils.injectors.ApplicationInjector.defaultSharedPreferences;

public class JsComponentInjector {

    /**
     * System broadcasts: the screen, notification and full-screen POI receivers are registered with the context.
     */
    public static BroadcastManager broadcastManager() {
        return new DefaultBroadcastManager(applicationContext());
    }

    /**
     * The js_notification table of calvaza.db.
     */
    public static NotificationRepository notificationRepository() {
        // Rows are written through the notification-to-content-values converter. They are read
        // back as a list, with each cursor row's notification parameters parsed from JSON.
        return new DbNotificationRepository(ExecutorInjector.databaseExecutor(),
                new JsNotificationToContentValuesConverter(),
                CursorToListConverter.cursorToListConverter(new CursorToJsNotificationConverter(new JsonToNotificationParamsConverter())));
    }

    public static JsContextRepository jsContextRepository() {
        // The same preferences instance gives both the reader and its editor, so the repository
        // reads what its editor writes.
        SharedPreferences preferences = defaultSharedPreferences();
        // edit() returns a new editor on each call, so separate repositories do not share pending
        // changes.
        return new AndroidJsContextRepository(preferences, preferences.edit());
    }
}
