/*
 * Saves a bitmap as a full-quality JPEG named IMG_ plus a second-resolution timestamp in the media
 * destination directory, then asks the media scanner to index the file. The work is wrapped in
 * Single.defer, so nothing is compressed or written until the returned Single is subscribed, and
 * it runs on the subscribing thread. An IOException comes back as an error Single, and both
 * streams are closed on every path through the finally block.
 */
package io.calvaza.android.utils.persisters;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import io.calvaza.android.utils.CalvazaUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Single;
import rx.functions.Func0;

public class BitmapPersister implements Persister<Bitmap> {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyyMMdd_HHmmss", Locale.getDefault());

    @Override
    public Single<File> persists(final Bitmap data) {
        return Single.defer(new Func0<Single<File>>() {
            @Override
            public Single<File> call() {
                ByteArrayOutputStream baos = null;
                FileOutputStream fo = null;
                try {
                    baos = new ByteArrayOutputStream();
                    // The whole JPEG is encoded into memory first and then written in one call
                    // once the file is open.
                    data.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                    final File destDir = CalvazaUtils.mediaDestinationProvider().get();
                    final String date = DATE_FORMAT.format(new Date());

                    final File file = new File(destDir, "IMG_" + date + ".jpg");
                    fo = new FileOutputStream(file);
                    fo.write(baos.toByteArray());

                    // Null MIME types let the scanner work out the type from the file, and a null
                    // callback means no completion is reported.
                    MediaScannerConnection.scanFile(ApplicationInjector.applicationContext(),
                            new String[] { file.getAbsolutePath() }, null,
                            null);

                    return Single.just(file);
                } catch (IOException e) {
                    return Single.error(e);
                } finally {
                    closeQuietly(fo);
                    closeQuietly(baos);
                }
            }
        });
    }

    /**
     * Close failures are swallowed, so they cannot replace the returned Single or the exception
     * already being handled.
     */
    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
