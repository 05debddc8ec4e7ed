package io.calvaza.android.kiosk;

import java.io.File;

import rx.Observable;

/**
 * Downloads the specified update and returns its location on the device.
 */
public interface ApkFileDownloader {

    /**
     * Default that fails each download through onError until a real downloader is set.
     */
    ApkFileDownloader NO_OP = new ApkFileDownloader() {
        @Override
        public Observable<File> download(String downloadUrl) {
            return Observable.error(new IllegalArgumentException("Downloader not set."));
        }
    };

    Observable<File> download(String downloadUrl);
}
