/*
 * Forwards broadcast registration, sending and unregistration straight to the wrapped Context, so
 * receivers take part in real system broadcasts.
 */
package io.calvaza.android.rulesengine.android.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;

public class DefaultBroadcastManager implements BroadcastManager {

    private final Context context;

    public DefaultBroadcastManager(Context context) {
        this.context = context;
    }

    @Override
    public void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        // The registerReceiver overload that takes flags exists only from API 26 (O). On older
        // devices the flags are dropped and the two-argument form is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(broadcastReceiver,intentFilter,flags);
        } else {
            context.registerReceiver(broadcastReceiver,intentFilter);
        }
    }

    @Override
    public void send(Intent intent) {
        context.sendBroadcast(intent);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        context.unregisterReceiver(broadcastReceiver);
    }

}
