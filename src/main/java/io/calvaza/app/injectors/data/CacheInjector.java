package io.calvaza.app.injectors.data;

import io.calvaza.app.data.cache.Cache;
import io.calvaza.app.data.cache.MemoryCache;

import java.io.File;

public class CacheInjector {

    private static Cache<String, File> tempDownloadedFileCache;

    /**
     * One cache shared by every downloader, from URI to the file downloaded for it.
     */
    public static synchronized Cache<String, File> tempDownloadedFileCache() {
        if (tempDownloadedFileCache == null) {
            tempDownloadedFileCache = new MemoryCache<>();
        }
        return tempDownloadedFileCache;
    }
}
