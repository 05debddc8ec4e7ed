/*
 * Fits Observable.flatMap on a download. defer postpones the blocking write until subscription,
 * and each subscriber repeats the write, then reads the file back as UTF-8 before converting it.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import io.calvaza.android.common.Converter;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * Writes a response body to the local path, then emits the file's text converted to an item.
 */
public class WriteBodyToLocalPathFunc1<E> implements Func1<ResponseBody, Observable<E>> {

    private final String localPath;
    private final Converter<String, E> converter;

    public WriteBodyToLocalPathFunc1(String localPath, Converter<String, E> converter) {
        this.localPath = localPath;
        this.converter = converter;
    }

    @Override
    public Observable<E> call(final ResponseBody body) {
        return Observable.defer(new Func0<Observable<E>>() {
            @Override
            public Observable<E> call() {
                File file = new File(localPath);
                try {
                    // copyInputStreamToFile creates missing parent folders, overwrites any
                    // existing file and closes the body stream. An IOException becomes an error
                    // emission rather than a thrown exception.
                    FileUtils.copyInputStreamToFile(body.byteStream(), file);
                    return Observable.just(converter.convert(FileUtils.readFileToString(file, "UTF-8")));
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        });
    }
}
