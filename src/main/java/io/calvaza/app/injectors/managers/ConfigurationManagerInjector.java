/*
 * Builds the configuration managers an activity works through: location services, the Bluetooth
 * adapter, Bluetooth runtime permissions and location runtime permissions, in that order. Each
 * factory method creates a new instance bound to the given activity. Below Android 12 the
 * Bluetooth permission entry is ConfigurationManager.NO_OP, so the returned list still has four
 * entries. The system location service is looked up from the application context, not from the
 * activity.
 */
package io.calvaza.app.injectors.managers;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.managers.configuration.BluetoothConfigurationManager;
import io.calvaza.app.managers.configuration.LocationConfigurationManager;
import io.calvaza.app.managers.configuration.PermissionConfigurationManager;
import io.calvaza.app.mvp.managers.ConfigurationManager;

import java.util.Arrays;
import java.util.List;

public class ConfigurationManagerInjector {
    public static List<ConfigurationManager> configurationManagers(Activity activity) {
        // Arrays.asList gives a fixed-size list, so callers can replace entries with set() but
        // adding or removing one throws UnsupportedOperationException.
        return Arrays.asList(
                locationConfigurationManager(activity),
                bluetoothConfigurationManager(activity),
                bluetoothPermissionManager(activity),
                locationPermissionManager(activity)
        );
    }

    public static ConfigurationManager locationPermissionManager(Activity activity) {
        // Fine and coarse location are requested together under the key "locationPermission" with
        // request code 11, the same code the Bluetooth permission manager passes.
        return new PermissionConfigurationManager(
                activity,
                "locationPermission",
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                11);
    }

    public static ConfigurationManager bluetoothPermissionManager(Activity activity) {
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31
        // (VERSION_CODES.S); earlier versions get a manager that requests nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new PermissionConfigurationManager(
                    activity,
                    "bluetoothPermission",
                    new String[] {
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT
                    },
                    11);

        } else {
            return ConfigurationManager.NO_OP;
        }

    }

    public static ConfigurationManager bluetoothConfigurationManager(Activity activity) {
            // BluetoothAdapter.getDefaultAdapter() returns null on hardware without Bluetooth, and
            // that null is passed to the manager as is.
            return new BluetoothConfigurationManager(activity, BluetoothAdapter.getDefaultAdapter());
    }

    public static ConfigurationManager locationConfigurationManager(Activity activity) {
        return new LocationConfigurationManager(activity, androidLocationManager());
    }

    static private LocationManager androidLocationManager() {
        // The cast is needed because getSystemService returns Object; using the application
        // context keeps the LocationManager from holding the activity.
        return (LocationManager)ApplicationInjector.applicationContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
