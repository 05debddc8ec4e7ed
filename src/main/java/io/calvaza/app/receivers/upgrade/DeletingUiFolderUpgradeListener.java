/*
 * On upgrade, deletes the configured UI files or folders when the UI decider says data should be
 * removed. The version numbers are not consulted.
 */
package io.calvaza.app.receivers.upgrade;

import io.calvaza.app.mvp.deciders.UiDecider;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class DeletingUiFolderUpgradeListener implements UpgradeListener {

    private final List<File> uiFiles;
    private final UiDecider uiDecider;

    public DeletingUiFolderUpgradeListener(UiDecider uiDecider, File... files) {
        this.uiFiles = Arrays.asList(files);
        this.uiDecider = uiDecider;
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        if (uiDecider.shouldRemoveDataOnUpgrade()) {
            for (File uiFile : uiFiles) {
                // deleteQuietly tolerates missing paths and never throws, so one failed deletion
                // does not stop the rest.
                FileUtils.deleteQuietly(uiFile);
            }
        }
    }

}
