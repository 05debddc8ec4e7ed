/*
 * Copies a response body into a newly created temp file whose name ends in the configured
 * extension, and emits that file when subscribed. If the copy fails, both streams are closed, the
 * partial file is deleted and the error is passed to the subscriber. On success both streams are
 * closed before the file is emitted.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class WriteBodyToTempFileFunc1 implements Func1<ResponseBody, Observable<File>> {

    private final String fileExtension;
    /**
     * An 8 KB buffer held by the instance, so every subscription through this instance reuses it
     * instead of allocating its own.
     */
    private       byte[] buffer = new byte[8 * 1024];

    public WriteBodyToTempFileFunc1(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    @Override
    public Observable<File> call(final ResponseBody data) {

        return
        Observable.create(  new Observable.OnSubscribe<File>() {
                                @Override
                                public void call(Subscriber<? super File> subscriber) {
                                    try {
                                        int bytesRead;
                                        // With extension zip, the file is named temp., then
                                        // generated characters, then .zip, in the default temp
                                        // folder. A failure to create it goes straight to the
                                        // outer catch.
                                        File tempFile = File.createTempFile("temp.", "." + fileExtension);

                                        InputStream input = data.byteStream();
                                        OutputStream out = null;

                                        try {
                                            out = new FileOutputStream(tempFile);
                                            // Copies in chunks of at most the buffer size until
                                            // the body stream is exhausted.
                                            while ((bytesRead = input.read(buffer)) != -1) {
                                                out.write(buffer, 0, bytesRead);
                                            }
                                        } catch (IOException e) {
                                            IOUtils.closeQuietly(input);
                                            IOUtils.closeQuietly(out);
                                            // The partial file is removed so a failed copy leaves
                                            // nothing behind.
                                            tempFile.delete();
                                            // Rethrown so the outer catch reports it to the
                                            // subscriber.
                                            throw e;
                                        }

                                        // Closing quietly ignores any close error here, so the
                                        // file is emitted even if a close fails.
                                        IOUtils.closeQuietly(input);
                                        IOUtils.closeQuietly(out);

                                        subscriber.onNext(tempFile);
                                        subscriber.onCompleted();

                                    } catch (IOException e) {
                                        subscriber.onError(e);
                                    }
                                }
                            } );
    }
}
