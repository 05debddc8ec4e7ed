/*
 * Turns an image URL into an Observable that emits at most one local File holding the downloaded
 * image. A HEAD request checks that Content-Type starts with "image/", then download fetches the
 * body with a GET and writes it to the path the injected converter derives from the URL. Every
 * failure is logged and ends in an empty Observable, so subscribers see completion with no item
 * instead of an error. Work runs on the io scheduler and results arrive on the Android main
 * thread.
 */
package io.calvaza.android.ui.retrievers;

import io.calvaza.android.common.Converter;
import io.calvaza.android.ui.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OkHttpImageRetriever implements Func1<String, Observable<File>> {

    private final OkHttpClient okHttpClient;
    private final Converter<String, String> urlToLocalPathConverter;
    private final Logger logger;

    public OkHttpImageRetriever(OkHttpClient okHttpClient, Converter<String, String> urlToLocalPathConverter,
                                Logger logger) {
        this.okHttpClient = okHttpClient;
        this.urlToLocalPathConverter = urlToLocalPathConverter;
        this.logger = logger;
    }

    @Override
    public Observable<File> call(final String url) {
        // Deferred, so no request is sent until subscription, and each new subscription repeats
        // both the HEAD request and the download.
        return Observable.defer(new Func0<Observable<File>>() {
            @Override
            public Observable<File> call() {
                try {
                    Request head = new Request.Builder().url(url).head().build();
                    Response headResponse = okHttpClient.newCall(head).execute();
                    String contentType = headResponse.header("Content-Type");
                    headResponse.close();
                    // For example "image/png" leads to a download, while "text/html" or a missing
                    // header is logged and completes empty.
                    if (contentType != null && contentType.startsWith("image/")) {
                        return download(url);
                    } else {
                        logger.debug("url is not an image. got " + contentType + " for " + url);
                    }
                } catch (IOException exception) {
                    logger.error("cannot head " + url, exception);
                }
                return Observable.empty();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    private Observable<File> download(String url) {
        try {
            File outputFile = outputFile(url);
            Request request = new Request.Builder().url(url).build();
            // The whole body is read into memory before the output file is opened.
            byte[] bytes = okHttpClient.newCall(request).execute().body().bytes();
            // Commons IO creates missing parent directories and overwrites any existing file at
            // this path.
            OutputStream outputStream = FileUtils.openOutputStream(outputFile);
            try {
                IOUtils.write(bytes, outputStream);
            } finally {
                outputStream.close();
            }
            return Observable.just(outputFile);
        } catch (IOException exception) {
            logger.error("cannot get " + url, exception);
        }
        return Observable.empty();
    }

    private File outputFile(String url) {
        return new File(urlToLocalPathConverter.convert(url));
    }
}
