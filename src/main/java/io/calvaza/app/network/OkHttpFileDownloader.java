/*
 * Fetches a URI over HTTP with OkHttp and streams the response body into a local File chosen by
 * the converter, then emits that file once. The request runs lazily on subscription on the io
 * scheduler, and the result is delivered on the Android main thread. A non-success status becomes
 * an IOException error.
 */
package io.calvaza.app.network;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OkHttpFileDownloader implements FileDownloader {
    /**
     * 8 KB; its length sets the size of the buffer each download allocates for itself.
     */
    private final byte buffer[] = new byte[8192];
    private final OkHttpClient okHttpClient;
    private final Converter<String, File> stringUriToLocalFileConverter;

    public OkHttpFileDownloader(OkHttpClient okHttpClient, final Converter<String, File> stringUriToLocalFileConverter) {
        this.okHttpClient = okHttpClient;
        this.stringUriToLocalFileConverter = stringUriToLocalFileConverter;

    }

    @Override
    public Observable<File> download(final String uri) {
        // A null or empty URI completes at once, with no request and no emission.
        if (StringUtils.isEmptyOrNull(uri)) {
            return Observable.empty();
        }

        // defer delays the blocking execute() until subscription, so each subscriber makes its own
        // request, and subscribeOn can move it off the caller's thread.
        return Observable.defer(new Func0<Observable<Response>>() {
            @Override
            public Observable<Response> call() {
                try {
                    return Observable.just(okHttpClient.newCall(new Request.Builder().url(uri).build()).execute());
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        }).flatMap(new Func1<Response, Observable<File>>() {
            @Override
            public Observable<File> call(Response response) {
                try {
                    // For example, a 404 closes the response and errors with IOException "HTTP 404
                    // for " plus the URI; nothing is written to disk.
                    if (!response.isSuccessful()) {
                        response.close();
                        return Observable.error(new IOException("HTTP " + response.code() + " for " + uri));
                    }
                    File file = stringUriToLocalFileConverter.convert(uri);
                    InputStream inputStream = response.body().byteStream();
                    OutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(file);
                        byte[] buffer = new byte[OkHttpFileDownloader.this.buffer.length];

                        int bytesRead;

                        // read returns -1 at end of stream, and each write covers only bytesRead
                        // bytes. A final read of, say, 3000 bytes therefore writes none of the
                        // stale bytes left in the 8192-byte array.
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                    } finally {
                        // The streams and the response are closed even if the copy throws; that
                        // IOException then becomes an error notification, and the file may hold
                        // part of the body.
                        IOUtils.closeQuietly(inputStream);
                        IOUtils.closeQuietly(outputStream);
                        response.close();
                    }

                    return Observable.just(file);
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
