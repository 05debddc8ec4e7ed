/*
 * Declares sending an intent and registering or unregistering receivers; NotifyingActionHandler
 * sends each displayed notification intent through it.
 */
package io.calvaza.android.rulesengine.engine.managers;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public interface BroadcastManager {

    void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags);

    void send(Intent intent);

    void unregisterReceiver(BroadcastReceiver broadcastReceiver);
}
