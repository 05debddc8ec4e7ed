/*
 * Resolves a location string to a file as an observable. Plain local file paths are wrapped
 * directly, while asset paths and web addresses go through the file downloader; any other scheme
 * emits nothing.
 */
package io.calvaza.app.converters.data;

import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;

import rx.Observable;

public class UriToFileGrabberConverter implements Converter<String, Observable<File>> {

    private static final String ANDROID_ASSET_PATH_PREFIX = "/android_asset/";

    private final FileDownloader fileDownloader;
    private final Converter<String, Uri> stringToUriConverter;

    public UriToFileGrabberConverter(FileDownloader fileDownloader, Converter<String, Uri> stringToUriConverter) {

        this.fileDownloader = fileDownloader;
        this.stringToUriConverter = stringToUriConverter;
    }

    @Override
    public Observable<File> convert(String input) {

        // Null or empty input completes empty without being parsed.
        if (StringUtils.isEmptyOrNull(input)) {

            return Observable.empty();
        }

        Uri uri = stringToUriConverter.convert(input);

        String scheme = uri.getScheme();

        if ("file".equals(scheme)) {

            String absolutePath = uri.getPath();

            // Paths under the asset prefix go to the downloader with the original string instead
            // of being wrapped as a File.
            if (absolutePath.startsWith(ANDROID_ASSET_PATH_PREFIX)) {

                return fileDownloader.download(input);
            }

            // The file is wrapped as is, without checking that it exists.
            return Observable.just(new File(absolutePath));
        }

        if ("http".equals(scheme) || "https".equals(scheme)) {

            return fileDownloader.download(input);
        }

        return Observable.empty();
    }
}
