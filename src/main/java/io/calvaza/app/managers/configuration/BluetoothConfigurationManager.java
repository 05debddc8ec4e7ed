/*
 * Reports whether the device's Bluetooth adapter is on and, when asked to enable it, opens the
 * system request screen instead of switching the adapter on itself; the fixed key "bluetooth"
 * names this item.
 */
package io.calvaza.app.managers.configuration;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import androidx.annotation.NonNull;

import io.calvaza.app.mvp.managers.ConfigurationManager;

public class BluetoothConfigurationManager implements ConfigurationManager {

    private final BluetoothAdapter bluetoothAdapter;
    private final Activity activity;

    public BluetoothConfigurationManager(@NonNull Activity activity,
                                         @NonNull BluetoothAdapter bluetoothAdapter) {
        this.activity = activity;
        this.bluetoothAdapter = bluetoothAdapter;
    }

    @Override
    public String key() {
        return "bluetooth";
    }

    @Override
    public boolean isEnabled() {
        return bluetoothAdapter.isEnabled();
    }

    @Override
    public void enable() {
        // This only launches the request and returns at once, so isEnabled can still return false
        // right after it, until the user agrees.
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }
}
