/*
 * Extracts a zip file into a fixed destination folder when the returned Observable is subscribed.
 * Entries are read in archive order. Directory entries are created, and file entries are copied in
 * 1 KB chunks. Any entry whose resolved path falls outside the destination is rejected with an
 * IOException. On success it emits the destination folder once and completes, and any IOException
 * becomes an error emission. The zip stream is closed in both cases.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class UnzipFileToFunc1 implements Func1<File, Observable<File>> {

    private final String destinationFolder;

    public UnzipFileToFunc1(String destinationFolder) {
        this.destinationFolder = destinationFolder;
    }

    @Override
    public Observable<File> call(final File           file) {

        return
        Observable.create(  new Observable.OnSubscribe<File>() {
                                @Override
                                public void call(Subscriber<? super File> subscriber) {

                                    ZipInputStream inputStream = null;

                                    try {
                                        inputStream = new ZipInputStream(new FileInputStream(file));

                                        // The canonical form resolves .. segments and symbolic
                                        // links, so the containment check compares real locations.
                                        String destinationPath = new File(destinationFolder).getCanonicalPath();

                                        ZipEntry zipEntry;

                                        while ((zipEntry = inputStream.getNextEntry()) != null) {
                                            // Entry names are resolved against the destination, so
                                            // a name containing .. can point above it.
                                            File nextFile = new File(destinationFolder, zipEntry.getName());

                                            // Reject entries that would be written outside the destination folder
                                            String nextPath = nextFile.getCanonicalPath();
                                            // Example: with destination /d, entry a/b resolves to
                                            // /d/a/b and passes, and ../e resolves to /e and
                                            // fails. The separator suffix stops /dx from passing
                                            // as a path inside /d.
                                            if (!nextPath.equals(destinationPath)
                                                    && !nextPath.startsWith(destinationPath + File.separator)) {
                                                // Throwing aborts the remaining entries and sends
                                                // the error to the subscriber. Files already written
                                                // stay on disk.
                                                throw new IOException("Zip entry outside of destination folder: " + zipEntry.getName());
                                            }

                                            if (zipEntry.isDirectory()) {
                                                // Commons IO forceMkdir creates any missing parents
                                                // and throws an IOException if a plain file is in
                                                // the way.
                                                FileUtils.forceMkdir(nextFile);
                                            } else {
                                                OutputStream outputStream = new FileOutputStream(nextFile);
                                                try {

                                                byte[] data = new byte[1024];

                                                int bytes;

                                                // A ZipInputStream read returns -1 at the end of the
                                                // current entry, not the end of the archive, so this
                                                // copies exactly one entry.
                                                while ((bytes = inputStream.read(data)) != -1) {
                                                    outputStream.write(data, 0, bytes);
                                                }

                                                // The explicit close lets a close failure surface as
                                                // an IOException. The close in finally covers the
                                                // exception path, and on success it repeats the
                                                // close harmlessly.
                                                outputStream.close();
                                                } finally {
                                                    closeSilently(outputStream);
                                                }

                                                inputStream.closeEntry();
                                            }
                                        }

                                        // The folder itself is emitted, not the individual
                                        // extracted files.
                                        subscriber.onNext(new File(destinationFolder));
                                        subscriber.onCompleted();

                                    } catch (IOException e) {
                                        subscriber.onError(e);
                                    } finally {
                                        // inputStream is still null if opening the file failed,
                                        // which closeSilently tolerates.
                                        closeSilently(inputStream);
                                    }
                                }
                            } );
    }

    /**
     * Closes a stream and discards any close error, so cleanup cannot replace the outcome already
     * reported. A null stream is ignored.
     */
    private void closeSilently(Closeable stream) {
        if (stream != null)
            try { stream.close(); } catch (IOException e) { /* NOP */ }
    }
}
