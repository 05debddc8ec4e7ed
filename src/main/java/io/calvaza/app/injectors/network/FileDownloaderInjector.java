/*
 * Assembles file downloaders by wrapping one inside another, building new wrapper objects on every
 * call while the OkHttp clients underneath come from OkHttpInjector. The base chain is a
 * ReadingAssetFileDownloader given the app's AssetManager, a cache-file converter and an OkHttp
 * downloader as its delegate. The caching, ignoring-local and unzipping variants each wrap that
 * chain. The kiosk downloader stands apart: it uses the authenticating client and names files in
 * the external files directory after the last URL path segment.
 */
package io.calvaza.app.injectors.network;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.data.CacheInjector;
import io.calvaza.app.mvp.network.FileDownloader;
import io.calvaza.app.network.CachingFileDownloader;
import io.calvaza.app.network.IgnoringLocalFileDownloader;
import io.calvaza.app.network.OkHttpFileDownloader;
import io.calvaza.app.network.ReadingAssetFileDownloader;
import io.calvaza.app.network.UnzippingFileDownloader;

import java.io.File;

public class FileDownloaderInjector {

    public static FileDownloader cachingTempFileDownloader() {
        // The temp downloaded-file cache from CacheInjector sits in front of the asset-then-OkHttp
        // chain.
        return new CachingFileDownloader(CacheInjector.tempDownloadedFileCache(), tempFileDownloader());
    }

    private static FileDownloader tempFileDownloader() {
        return new ReadingAssetFileDownloader(
                ApplicationInjector.applicationContext().getAssets(),
                ConverterInjector.stringUriToCacheFileConverter(),
                okHttpFileDownloader()
        );
    }

    private static FileDownloader okHttpFileDownloader() {
        return new OkHttpFileDownloader(OkHttpInjector.okHttpClient(), ConverterInjector.stringUriToCacheFileConverter());
    }

    public static FileDownloader kioskOkHttpFileDownloader() {
        return new OkHttpFileDownloader(
                OkHttpInjector.kioskOkHttpClient(),
                new Converter<String, File>() {
                    @Override
                    public File convert(String original) {
                        String[] segments = original.split("/");
                        // String.split drops trailing empty strings, so an input made only of
                        // slashes such as "/" yields an empty array and the whole original string
                        // becomes the file name.
                        String filename = segments.length == 0 ? original : segments[segments.length - 1];
                        // getExternalFilesDir(null) can return null when external storage is
                        // unavailable, and File with a null parent resolves the name as a relative
                        // path.
                        return new File(ApplicationInjector.applicationContext().getExternalFilesDir(null), filename);
                    }
                }
        );
    }

    public static FileDownloader ignoringLocalFileDownloader() {
        return new IgnoringLocalFileDownloader(tempFileDownloader());
    }

    public static FileDownloader unzippingFileDownloader() {
        // From the outside in, the chain is unzipping, ignoring-local, asset-reading and then
        // OkHttp, with cache-file conversion at both ends.
        return new UnzippingFileDownloader(ignoringLocalFileDownloader(), ConverterInjector.stringUriToCacheFileConverter());
    }
}
