/*
 * Resolves the base folder again on every get() call, so changing the preference redirects later
 * lookups without recreating the provider.
 */
package io.calvaza.app.providers.system;

import io.calvaza.android.common.Provider;
import io.calvaza.app.mvp.repository.Preferences;

import java.io.File;

/**
 * The folder stored under "system-base-folder" when there is one, else the default folder.
 */
public class PreferenceOverridingFolderProvider implements Provider<File> {

    private final Preferences preferences;
    private final File defaultFolder;

    public PreferenceOverridingFolderProvider(Preferences preferences, File defaultFolder) {
        this.preferences = preferences;
        this.defaultFolder = defaultFolder;
    }

    @Override
    public File get() {
        String folder = preferences.getString(Preferences.KEY_BASE_FOLDER);
        // Only a missing value (null) falls back to the default; any stored path is used as given.
        return folder == null ? defaultFolder : new File(folder);
    }
}
