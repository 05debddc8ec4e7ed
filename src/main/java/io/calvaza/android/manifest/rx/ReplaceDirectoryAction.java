/*
 * Builds an Action0 that moves a directory by copying it into a destination and then deleting the
 * source, doing nothing when the source is null or absent.
 */
package io.calvaza.android.manifest.rx;

import io.calvaza.android.common.Provider;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import rx.functions.Action0;

public class ReplaceDirectoryAction {

    public static Action0 replaceIfExistAction(final Provider<File> srcDirectoryProvider, final Provider<File> destDirectoryProvider) {
        return new Action0(){
            @Override
            public void call() {
                File srcFile = srcDirectoryProvider.get();
                File destFile = destDirectoryProvider.get();

                if (srcFile != null && srcFile.exists()){
                    try {
                        // Commons IO copies into the destination, keeping files there that the
                        // source lacks and overwriting those with the same name.
                        FileUtils.copyDirectory(srcFile, destFile);
                        // Deleting only after a successful copy means a failed copy leaves the
                        // source in place.
                        FileUtils.deleteQuietly(srcFile);
                    } catch (IOException e) {
                        throw new RuntimeException("unable to move directory "+srcFile + " to "+destFile);
                    }
                }
            }
        };
    }
}
