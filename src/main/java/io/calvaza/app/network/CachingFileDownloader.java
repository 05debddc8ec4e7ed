/*
 * Wraps another FileDownloader with a cache keyed by URI. On a hit it emits the cached File at
 * once; on a miss it downloads through the wrapped downloader and stores each emitted file under
 * that URI.
 */
package io.calvaza.app.network;

import io.calvaza.app.data.cache.Cache;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;

public class CachingFileDownloader implements FileDownloader {
    private final Cache<String, File> cache;
    private final FileDownloader fileDownloader;

    public CachingFileDownloader(Cache<String, File> cache, FileDownloader fileDownloader) {
        this.cache = cache;
        this.fileDownloader = fileDownloader;
    }

    @Override
    public Observable<File> download(final String uri) {
        // The cache is checked when download is called, not at subscription, so two misses for one
        // URI made before either finishes will both download.
        File cachedFile = cache.get(uri);

        if (cachedFile == null) {
            // An entry is stored only when a file is emitted, so a download that fails emits
            // nothing and leaves the cache unchanged.
            return fileDownloader.download(uri).doOnNext(new Action1<File>() {
                @Override
                public void call(File downloadedFile) {
                    cache.put(uri, downloadedFile);
                }
            });
        } else {
            return Observable.just(cachedFile);
        }
    }
}
