/*
 * Downloads an archive through the wrapped downloader, extracts every non-directory zip entry into
 * a directory derived from the archive's location, and emits that directory instead of the
 * archive. Extraction runs on whichever thread delivers the downloaded file, since no scheduler is
 * set here.
 */
package io.calvaza.app.network;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.network.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;

import rx.Observable;
import rx.functions.Func1;

public class UnzippingFileDownloader implements FileDownloader {

    private final FileDownloader downloader;
    private final Converter<String, File> stringUriToLocalFileConverter;

    public UnzippingFileDownloader(FileDownloader downloader, Converter<String, File> stringUriToLocalFileConverter) {
        this.downloader = downloader;
        this.stringUriToLocalFileConverter = stringUriToLocalFileConverter;
    }

    @Override
    public Observable<File> download(String uri) {
        return downloader.download(uri).flatMap(new Func1<File, Observable<File>>() {
            @Override
            public Observable<File> call(final File zipFile) {
                try {
                    // The output directory comes from the converter, applied to the archive's
                    // absolute path turned into a file URI. forceMkdir creates it, or fails with
                    // an IOException if a plain file already sits there.
                    File outputDirectory = stringUriToLocalFileConverter.convert(UriUtils.pathToFileUri(zipFile.getAbsolutePath()));

                    FileUtils.forceMkdir(outputDirectory);

                    ZipFile zip = new ZipFile(zipFile);
                    try {

                    Enumeration<? extends ZipEntry> entries = zip.entries();

                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();

                        // Directory entries need no work, since copyInputStreamToFile creates the
                        // parent directories of nested files.
                        if (!entry.isDirectory()) {
                            File outputFile = new File(outputDirectory, entry.getName());
                            // Skip entries that would be written outside of the output directory
                            if (!outputFile.getCanonicalPath().startsWith(outputDirectory.getCanonicalPath() + File.separator)) {
                                continue;
                            }
                            // Existing files with the same name are overwritten; an entry such as
                            // ../x resolves outside the directory and is skipped by the check
                            // above.
                            FileUtils.copyInputStreamToFile(zip.getInputStream(entry), outputFile);
                        }
                    }

                    } finally {
                        // The archive is closed even if an entry fails to extract, and that
                        // IOException then becomes an error notification.
                        zip.close();
                    }

                    return Observable.just(outputDirectory);
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        });
    }
}
