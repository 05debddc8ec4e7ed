package io.calvaza.app.network;

import android.net.Uri;

import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;

import rx.Observable;

public class IgnoringLocalFileDownloader implements FileDownloader {
    private final FileDownloader downloader;

    public IgnoringLocalFileDownloader(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public Observable<File> download(String uri) {

        if (uri.startsWith("file://")) {
            return Observable.just(new File(Uri.parse(uri).getPath()));
        } else {
            return downloader.download(uri);
        }
    }
}
