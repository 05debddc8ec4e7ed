package io.calvaza.app.injectors;

import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.app.deciders.PreferencesUiDecider;
import io.calvaza.app.receivers.upgrade.DeletingUiFolderUpgradeListener;
import io.calvaza.app.receivers.upgrade.UpgradeListener;

public class UpgradeInjector {

    /**
     * Removes the settings and their assets on upgrade, unless the preferences say to keep them,
     * so the new version's ones are installed. The receiver that holds it may be created before
     * the manifest library is initialised, so the files are looked up when the upgrade comes.
     */
    public static UpgradeListener upgradeListener() {
        return new UpgradeListener() {
            @Override
            public void onUpgrade(int oldVersion, int newVersion) {
                new DeletingUiFolderUpgradeListener(
                        new PreferencesUiDecider(AndroidPreferencesInjector.preferences()),
                        CalvazaManifest.getSettingsFileProvider().get(),
                        CalvazaManifest.getSettingsAssetFolderProvider().get()).onUpgrade(oldVersion, newVersion);
            }
        };
    }
}
