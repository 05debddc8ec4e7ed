/*
 * Returns a Completable that, on each subscription, compares the app version from a provider with
 * the one last saved in SharedPreferences and calls the upgrade listener when it has gone up.
 */
package io.calvaza.android.manifest.rx;

import android.content.SharedPreferences;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.upgrades.UpgradeListener;

import rx.Completable;
import rx.functions.Func0;

public class NotifyingAppUpgradeCompletable {

    private static final String KEY_APP_VERSION = "app-version";


    public static Completable  notifyingAppUpgrade(
            final Provider<Integer> appVersionProvider,
            final SharedPreferences preferences,
            final UpgradeListener upgradeListener) {

        // defer makes the check run at subscribe time rather than when this method is called.
        return Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                int oldVersion = 0;
                int currentVersion = appVersionProvider.get();

                oldVersion = preferences.getInt(KEY_APP_VERSION, 0);

                // A first run has no stored value, so oldVersion is 0 and any positive version
                // counts as an upgrade; stored 3 with current 5 gives onUpgrade(3, 5), while
                // current 3 or lower does nothing.
                if (currentVersion > oldVersion) {
                    // Saved before the listener runs, so if the listener throws, the same upgrade
                    // is not reported again.
                    preferences.edit().putInt(KEY_APP_VERSION, currentVersion).apply();
                    upgradeListener.onUpgrade(oldVersion, currentVersion);
                }

                return Completable.complete();
            }
        });
    }
}
