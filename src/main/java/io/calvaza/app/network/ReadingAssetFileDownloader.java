package io.calvaza.app.network;

import android.content.res.AssetManager;

import io.calvaza.android.common.Converter;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class ReadingAssetFileDownloader implements FileDownloader {
    private static final String ASSET_URI_PREFIX = "file:///android_asset/";

    private final AssetManager assetManager;
    private final Converter<String, File> stringUriToLocalFileConverter;
    private final FileDownloader innerDownloader;

    public ReadingAssetFileDownloader(final AssetManager assetManager, final Converter<String, File> stringUriToLocalFileConverter, final FileDownloader innerDownloader) {
        this.assetManager = assetManager;

        this.stringUriToLocalFileConverter = stringUriToLocalFileConverter;
        this.innerDownloader = innerDownloader;
    }

    @Override
    public Observable<File> download(String uri) {
        if (uri == null || !uri.startsWith(ASSET_URI_PREFIX)) {
            // Fallback to the given downloader.
            return innerDownloader.download(uri);
        } else {
            final String assetPath = uri.substring(ASSET_URI_PREFIX.length());

            // The destination is resolved when download is called, before subscription, and every
            // subscriber writes to that same file.
            final File outputFile = stringUriToLocalFileConverter.convert(uri);

            return Observable.defer(new Func0<Observable<File>>() {
                @Override
                public Observable<File> call() {
                    try {
                        InputStream inputStream = assetManager.open(assetPath);
                        try {
                            // Any earlier file is removed before writing, and openOutputStream
                            // creates missing parent directories.
                            FileUtils.deleteQuietly(outputFile);

                            OutputStream outputStream = FileUtils.openOutputStream(outputFile);
                            try {
                                IOUtils.copy(inputStream, outputStream);
                            } finally {
                                outputStream.close();
                            }
                        } finally {
                            IOUtils.closeQuietly(inputStream);
                        }

                        // An IOException from opening the asset or from copying becomes an error
                        // notification.
                        return Observable.just(outputFile);
                    } catch (IOException e) {
                        return Observable.error(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }


}
