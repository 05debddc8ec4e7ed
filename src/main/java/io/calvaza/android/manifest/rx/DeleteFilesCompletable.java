package io.calvaza.android.manifest.rx;

import java.io.File;

import org.apache.commons.io.FileUtils;

import rx.Completable;
import rx.functions.Action0;

public class DeleteFilesCompletable {

    /**
     * Deletes the files and folders on each subscription; missing ones are skipped.
     */
    public static Completable deleteFiles(final File... files) {
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                for (File file : files) {
                    FileUtils.deleteQuietly(file);
                }
            }
        });
    }
}
