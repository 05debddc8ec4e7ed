package io.calvaza.app.injectors;

import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.app.deciders.PreferencesUiDecider;
import io.calvaza.app.receivers.upgrade.DeletingUiFolderUpgradeListener;
import io.calvaza.app.receivers.upgrade.UpgradeListener;

public class UpgradeInjector {

    /**
     * Removes the settings and their assets on upgrade, unless the preferences say to keep them,
     * so the new version's ones are installed.
     */
    public static UpgradeListener upgradeListener() {
        return new DeletingUiFolderUpgradeListener(
                new PreferencesUiDecider(AndroidPreferencesInjector.preferences()),
                CalvazaManifest.getSettingsFileProvider().get(),
                CalvazaManifest.getSettingsAssetFolderProvider().get());
    }
}
