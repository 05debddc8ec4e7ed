/*
 * Turns rules-engine screen broadcasts into activity launches from whichever activity is currently
 * resumed. The constructor registers a receiver for the factory's screen actions plus six extra
 * launch actions. A broadcast is handled at once if an activity is resumed, otherwise at the next
 * onActivityResumed. processIntent copies the broadcast, resolves its action to an activity class
 * and picks task flags. The first screen after a KioskActivity pause always opens a fresh task.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.rulesengine.engine.factory.ScreenIntentFactory;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;
import io.calvaza.app.activities.KioskActivity;
import io.calvaza.app.converters.ActionToActivityClassConverter;
import io.calvaza.app.utils.AndroidDataSerializer;

import java.util.ArrayList;
import java.util.List;

public class LoadingScreenLifecycleCallback extends NoOpActivityLifecycleCallback {

    private final ScreenIntentFactory intentFactory;

    private final List<Intent> pendingIntents = new ArrayList<>();

    /**
     * Set on resume and cleared on pause, so it is non-null only while some activity is resumed.
     */
    private Activity currentActivity;

    /**
     * True at construction and again after a KioskActivity pauses; the next processed intent
     * consumes it.
     */
    private boolean isFirstScreen = true;

    private final Converter<String, Class<? extends Activity>> actionToActivityClassConverter
            = new ActionToActivityClassConverter();

    public LoadingScreenLifecycleCallback(
            @NonNull BroadcastManager broadcastManager,
            @NonNull ScreenIntentFactory intentFactory
    ) {
        this.intentFactory = intentFactory;

        IntentFilter filter = intentFactory.makeScreenIntentFilter();
        filter.addAction("io.calvaza.man.rulesengine.intent.action.LAUNCH_EXPLORE");
        filter.addAction("io.calvaza.man.rulesengine.intent.action.LAUNCH_SEARCH_BY_REFERENCE");
        filter.addAction("io.calvaza.man.rulesengine.intent.action.LAUNCH_ADD_TO_FAVORITES");
        filter.addAction("io.calvaza.man.rulesengine.intent.action.LAUNCH_UNAVAILABLE");
        filter.addAction("io.calvaza.man.rulesengine.intent.action.ACTION_LAUNCH_GLOSSARY");
        filter.addAction("io.calvaza.man.rulesengine.intent.action.LAUNCH_FULLSCREEN_POI_NOTIFICATION");
        broadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen requests arriving while no activity is resumed are replayed on the next resume
                if (currentActivity == null) {
                    pendingIntents.add(intent);
                } else {
                    processIntent(intent, currentActivity);
                }
            }
        }, filter, 2);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        super.onActivityResumed(activity);

        currentActivity = activity;
        if (currentActivity != null && ListUtils.isNotEmpty(pendingIntents)) {
            // Pending intents are replayed in arrival order against the newly resumed activity,
            // then dropped so none is launched twice.
            for (Intent intent : pendingIntents) {
                processIntent(intent, currentActivity);
            }
            pendingIntents.clear();
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (activity.getClass() == KioskActivity.class) {
            isFirstScreen = true;
        }
        currentActivity = null;
        super.onActivityPaused(activity);
    }

    private void processIntent(Intent intent, Activity activity) {
        // A copy is started so the received broadcast is left unmodified; it keeps the action and
        // extras and gains an explicit component.
        Intent intentToStart = new Intent(intent);
        Class<? extends Activity> targetActivityClass = actionToActivityClassConverter.convert(intent.getAction());
        // A screen this app has no activity for (share, bookmarks, advertisement...) starts nothing.
        if (targetActivityClass == null) {
            return;
        }
        intentToStart.setComponent(new ComponentName(activity, targetActivityClass));

        // setFlags replaces earlier flags rather than adding to them, so the first-screen branch
        // below overrides a clear-top choice. Example: a clear-top request that is also the first
        // screen ends up with only NEW_TASK and CLEAR_TASK.
        if (AndroidDataSerializer.isHomeTileset(intent)) {
            intentToStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (AndroidDataSerializer.shouldClearTop(intent)) {
            intentToStart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        if (isFirstScreen) {
            isFirstScreen = false;
            AndroidDataSerializer.serializeIsFirstScreen(intentToStart);
            intentToStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        activity.startActivity(intentToStart);

        // Finishing after startActivity lets the new screen replace the caller when the broadcast
        // asks for it.
        if (AndroidDataSerializer.shouldFinishTopActivity(intent)) {
            activity.finish();
        }
    }

}
