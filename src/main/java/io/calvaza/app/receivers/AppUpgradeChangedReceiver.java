/*
 * On each broadcast, reads the app version stored in preferences, replaces it with the current one
 * from the version provider, and passes both to an upgrade listener. The stored value sits under a
 * single key, so each call compares against whatever version the previous call recorded.
 */
package io.calvaza.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.calvaza.android.common.Provider;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.injectors.ProviderInjector;
import io.calvaza.app.injectors.UpgradeInjector;
import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.receivers.upgrade.UpgradeListener;

public class AppUpgradeChangedReceiver extends BroadcastReceiver {

    private final Provider<Integer> appVersionProvider;
    private final Preferences preferences;
    private final UpgradeListener upgradeListener;

    /**
     * The no-argument constructor lets the system create the receiver; it takes its collaborators
     * from the injectors.
     */
    public AppUpgradeChangedReceiver() {
        this(ProviderInjector.appVersionProvider(), AndroidPreferencesInjector.preferences(), UpgradeInjector.upgradeListener());
    }

    public AppUpgradeChangedReceiver(Provider<Integer> appVersionProvider, Preferences preferences, UpgradeListener upgradeListener) {
        this.appVersionProvider = appVersionProvider;
        this.preferences = preferences;
        this.upgradeListener = upgradeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int newVersion = appVersionProvider.get();
        // Falls back to 0 when no version has been stored yet, as on first run, so the listener
        // then sees oldVersion 0.
        int oldVersion = preferences.getInt("system-app-version", 0);
        // The new version is saved before the listener runs, so the listener sees it already
        // recorded.
        preferences.setInt("system-app-version", newVersion);
        upgradeListener.onUpgrade(oldVersion, newVersion);
    }

}
