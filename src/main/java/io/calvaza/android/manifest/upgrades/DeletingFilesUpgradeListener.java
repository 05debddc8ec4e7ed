/*
 * Upgrade listener that deletes a fixed set of files or directories whenever an upgrade is
 * reported, whatever the old and new versions are.
 */
package io.calvaza.android.manifest.upgrades;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.injectors.ProviderInjectors;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class DeletingFilesUpgradeListener implements UpgradeListener {
    private final List<Provider<File>> providers;

    public DeletingFilesUpgradeListener(List<Provider<File>> providers) {
        this.providers = providers;
    }


    /**
     * Wraps each File with ProviderInjectors.directProvider so both factories feed the same
     * provider-based constructor.
     */
    public static UpgradeListener deletingFilesUpgradeListener(File... files){
        List<Provider<File>> fileProviders = new ArrayList<>();
        for(File file : files){
            fileProviders.add(ProviderInjectors.directProvider(file));
        }
        return new DeletingFilesUpgradeListener(fileProviders);
    }

    /**
     * These providers are resolved only during onUpgrade, so the paths can be decided after the
     * listener is created.
     */
    public static UpgradeListener deletingFilesUpgradeListener(Provider<File>... files){
        return new DeletingFilesUpgradeListener(Arrays.asList(files));
    }

    @Override
    public void onUpgrade(int oldVersion, int currentVersion) {
        for (Provider<File> fileProvider : providers){
            // deleteQuietly removes directories recursively and returns false instead of throwing
            // on failure, so one failed deletion does not stop the rest.
            FileUtils.deleteQuietly(fileProvider.get());
        }
    }
}
