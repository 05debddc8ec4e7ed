/*
 * Resolves the folders where tour data lives. The base folder comes from
 * PreferenceOverridingFolderProvider, which is given the preferences and the app's external files
 * directory. Tour data goes in its "obj" subfolder. A new provider is built on every get(), so the
 * preferences and external directory are read again on each lookup.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.providers.system.PreferenceOverridingFolderProvider;

import java.io.File;

public class FolderInjector {

    public static File tourBaseFolder() {
        return tourBaseFolderProvider().get();
    }

    public static Provider<File> tourBaseFolderProvider() {
        return new Provider<File>() {
            @Override
            public File get() {
                // The base folder is looked up again on every get(), so a changed preference shows
                // up on the next call.
                return new File(baseFolderProvider().get(), "obj");
            }
        };
    }

    public static Provider<File> tourAssetFolder() {
        return CalvazaManifest.getInventoryAssetFolderProvider();
    }

    private static Provider<File> baseFolderProvider() {
        return new PreferenceOverridingFolderProvider(AndroidPreferencesInjector.preferences(), externalFolder());
    }

    private static File externalFolder() {
        // getExternalFilesDir(null) returns the app's top-level external files directory. Android
        // may return null when shared storage is unavailable.
        return ApplicationInjector.applicationContext().getExternalFilesDir(null);
    }

}
