/*
 * Delivers intents inside the process instead of through the system broadcast bus, using one
 * MutableLiveData per action. registerReceiver splits a filter into its actions and attaches one
 * forever-observer per receiver and action. send looks up the action's LiveData and sets the
 * intent on the main thread. The observer rechecks the filter and calls onReceive with the
 * application context. liveDataMap is the delivery channel, while observerMap records which
 * observer belongs to which receiver so that unregistering can detach it.
 */
package io.calvaza.android.rulesengine.android.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PrivateBroadcastManager implements BroadcastManager {

    private static final String TAG = "PrivateBroadcastManager";
    private final Context context;
    /**
     * A LiveData for an action is created on the first registration for that action. It is removed
     * when unregisterReceiver leaves it with no observers.
     */
    private final Map<String, MutableLiveData<Intent>> liveDataMap = new ConcurrentHashMap<>();
    private final Map<ReceiverKey, ObserverInfo> observerMap = new ConcurrentHashMap<>();
    private final Handler mainHandler;

    public PrivateBroadcastManager(Context context) {
        this.context = context.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void registerReceiver(@NonNull BroadcastReceiver receiver,
                                 @NonNull IntentFilter filter, int flags) {
        if (receiver == null || filter == null) {
            throw new IllegalArgumentException("Receiver and filter must not be null");
        }

        for (int i = 0; i < filter.countActions(); i++) {
            String action = filter.getAction(i);
            registerReceiverForAction(receiver, action, filter);
        }
    }

    private void registerReceiverForAction(@NonNull BroadcastReceiver receiver,
                                           @NonNull String action,
                                           @NonNull IntentFilter filter) {
        ReceiverKey key = new ReceiverKey(receiver, action);

        // Registering the same receiver again for an action is ignored, even with a different
        // filter, so the first filter stays in force.
        if (observerMap.containsKey(key)) {
            Log.w(TAG, "Receiver already registered for action: " + action);
            return;
        }

        MutableLiveData<Intent> liveData = liveDataMap.computeIfAbsent(
                action,
                k -> new MutableLiveData<>()
        );

        // Exceptions from onReceive are caught and logged, so one failing receiver does not stop
        // delivery to the other observers of the same LiveData.
        Observer<Intent> observer = intent -> {
            if (intent != null && matchesFilter(intent, filter)) {
                try {
                    receiver.onReceive(context, intent);
                } catch (Exception e) {
                    Log.e(TAG, "Error in receiver for action: " + action, e);
                }
            }
        };

        observerMap.put(key, new ObserverInfo(observer, filter));
        // observeForever must run on the main thread, so registration has to happen there. If the
        // LiveData already holds an intent from an earlier send, the new observer gets it at once
        // when it matches the filter.
        liveData.observeForever(observer);

        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Registered receiver for action: " + action);
        }
    }

    @Override
    public void send(@NonNull Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException("Intent must not be null");
        }

        String action = intent.getAction();
        if (action == null) {
            Log.w(TAG, "Intent has no action, cannot send");
            return;
        }

        // An intent whose action has no registered receiver is dropped, not queued.
        MutableLiveData<Intent> liveData = liveDataMap.get(action);
        if (liveData == null) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "No receivers for action: " + action);
            }
            return;
        }

        // setValue may only be called on the main thread. From any other thread the intent is
        // posted to the main looper, so delivery then happens after send has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(intent);
        } else {
            mainHandler.post(() -> liveData.setValue(intent));
        }
    }

    @Override
    public void unregisterReceiver(@NonNull BroadcastReceiver receiver) {
        if (receiver == null) {
            throw new IllegalArgumentException("Receiver must not be null");
        }

        AtomicBoolean found = new AtomicBoolean(false);
        // Removes every entry for this receiver, one per action it was registered for. The
        // receiver is matched by identity.
        observerMap.entrySet().removeIf(entry -> {
            ReceiverKey key = entry.getKey();
            if (key.receiver == receiver) {
                ObserverInfo info = entry.getValue();
                MutableLiveData<Intent> liveData = liveDataMap.get(key.action);
                if (liveData != null) {
                    liveData.removeObserver(info.observer);

                    // Dropping a LiveData that has no observers means later sends for that action
                    // are discarded. A later registration then starts with a fresh LiveData that
                    // holds no old intent.
                    if (!liveData.hasObservers()) {
                        liveDataMap.remove(key.action);
                    }
                }
                found.set(true);
                return true;
            }
            return false;
        });

        if (!found.get()) {
            Log.w(TAG, "Receiver was not registered");
        } else if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Unregistered receiver");
        }
    }

    /**
     * Accepts the intent only when the filter has its action and every one of the intent's
     * categories. For example, an intent with category A is rejected by a filter with no
     * categories, while an intent with no categories passes.
     */
    private boolean matchesFilter(@NonNull Intent intent, @NonNull IntentFilter filter) {
        // Check action
        String action = intent.getAction();
        if (action == null || !filter.hasAction(action)) {
            return false;
        }

        // Check categories
        if (intent.getCategories() != null) {
            for (String category : intent.getCategories()) {
                if (!filter.hasCategory(category)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Detaches every observer and empties both maps. After this no send is delivered until
     * receivers register again.
     */
    public void unregisterAll() {
        for (Map.Entry<ReceiverKey, ObserverInfo> entry : observerMap.entrySet()) {
            ReceiverKey key = entry.getKey();
            ObserverInfo info = entry.getValue();
            MutableLiveData<Intent> liveData = liveDataMap.get(key.action);
            if (liveData != null) {
                liveData.removeObserver(info.observer);
            }
        }
        observerMap.clear();
        liveDataMap.clear();

        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Unregistered all receivers");
        }
    }

    /**
     * Counts receiver and action pairs, so one receiver registered with a two-action filter counts
     * as 2.
     */
    public int getRegisteredReceiversCount() {
        return observerMap.size();
    }

    public int getActiveActionsCount() {
        return liveDataMap.size();
    }

    private static class ReceiverKey {
        final BroadcastReceiver receiver;
        final String action;

        ReceiverKey(BroadcastReceiver receiver, String action) {
            this.receiver = receiver;
            this.action = action;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ReceiverKey that = (ReceiverKey) o;
            return receiver.equals(that.receiver) && action.equals(that.action);
        }

        @Override
        public int hashCode() {
            int result = receiver.hashCode();
            result = 31 * result + action.hashCode();
            return result;
        }
    }

    private static class ObserverInfo {
        final Observer<Intent> observer;
        final IntentFilter filter;

        ObserverInfo(Observer<Intent> observer, IntentFilter filter) {
            this.observer = observer;
            this.filter = filter;
        }
    }
}
