/*
 * Builds an Action0 that moves one file onto a destination path by copying and then deleting,
 * skipping the work when the source is null or missing; both providers are read each time the
 * action runs.
 */
package io.calvaza.android.manifest.rx;

import io.calvaza.android.common.Provider;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import rx.functions.Action0;

public class ReplaceFileAction {

    public static Action0 replaceIfExistAction(final Provider<File> srcFileProvider, final Provider<File> destFileProvider) {
        return new Action0(){
            @Override
            public void call() {
                System.out.println("Replace Settings Files");
                File srcFile = srcFileProvider.get();
                File destFile = destFileProvider.get();

                if (srcFile != null && srcFile.exists()){
                    try {
                        // The copy overwrites any existing destination; the source is removed only
                        // after it succeeds, so an IOException leaves the source for the next run.
                        FileUtils.copyFile(srcFile, destFile);
                        FileUtils.deleteQuietly(srcFile);
                    } catch (IOException e) {
                        throw new RuntimeException("unable to move file "+srcFile + " to "+destFile);
                    }
                }
            }
        };
    }
}
