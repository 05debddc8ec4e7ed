/*
 * Wraps file installs in Completables built with fromCallable, so nothing is read or written until
 * subscription and an IOException reaches the subscriber as an error. File targets come through
 * Providers that are resolved inside the callable, at subscription time, not when the Completable
 * is built. Asset copies go through copyAsset, folder copies recurse through copyAssetFolder, and
 * downloads go through download. The "missing" variants pass onlyIfMissing so existing files are
 * kept.
 */
package io.calvaza.android.manifest.injectors;

import android.content.res.AssetManager;

import io.calvaza.android.common.Provider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;

import rx.Completable;

/**
 * Completables that install files from the APK assets or from the network. Each does its work on
 * subscription, on the subscriber's thread.
 */
public class RxCompletableInjectors {

    public static Completable extractFileFromAssetCompletable(final Provider<File> fileProvider, final String assetPath, final AssetManager assetManager) {
        return Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws IOException {
                // The provider is read here, on subscription, so a provider returning a new file
                // makes each subscription write there.
                copyAsset(assetManager, assetPath, fileProvider.get(), false);
                // Completable.fromCallable ignores the returned value; only completion or the
                // thrown exception matters.
                return null;
            }
        });
    }

    /**
     * Leaves an existing file untouched.
     */
    public static Completable extractMissingFileFromAssetCompletable(final Provider<File> fileProvider, final String assetPath, final AssetManager assetManager) {
        return Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws IOException {
                copyAsset(assetManager, assetPath, fileProvider.get(), true);
                return null;
            }
        });
    }

    /**
     * Copies the asset folder's files into the folder, replacing files of the same name. A
     * folder missing from the assets copies nothing.
     */
    public static Completable extractFolderFromAssetCompletable(final Provider<File> folderProvider, final String assetFolder, final AssetManager assetManager) {
        return Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws IOException {
                copyAssetFolder(assetManager, assetFolder, folderProvider.get(), false);
                return null;
            }
        });
    }

    /**
     * Like extractFolderFromAssetCompletable, but only copies the files that don't exist yet.
     */
    public static Completable extractMissingFolderFromAssetCompletable(final Provider<File> folderProvider, final String assetFolder, final AssetManager assetManager) {
        return Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws IOException {
                copyAssetFolder(assetManager, assetFolder, folderProvider.get(), true);
                return null;
            }
        });
    }

    /**
     * Downloads url into the provided file. A response other than 2xx fails with an IOException
     * and writes nothing.
     */
    public static Completable fileUpdaterCompletable(final OkHttpClient okHttpClient, final String url, final Provider<File> fileProvider) {
        return Completable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws IOException {
                download(okHttpClient, url, fileProvider.get());
                return null;
            }
        });
    }

    /**
     * Same as fileUpdaterCompletable, but with the file fixed when the Completable is built.
     */
    public static Completable fileReplacerCompletable(OkHttpClient okHttpClient, String url, File file) {
        return fileUpdaterCompletable(okHttpClient, url, ProviderInjectors.directProvider(file));
    }

    private static void download(OkHttpClient okHttpClient, String url, File file) throws IOException {
        // try-with-resources closes the response and its body both on success and when the error
        // below is thrown.
        try (Response response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            // isSuccessful covers codes 200 to 299, so a 304 or a 404 ends here before the file is
            // touched.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // Commons IO creates missing parent folders and replaces any existing file with the
            // body.
            FileUtils.copyInputStreamToFile(response.body().byteStream(), file);
        }
    }

    private static void copyAsset(AssetManager assetManager, String assetPath, File file, boolean onlyIfMissing) throws IOException {
        // With onlyIfMissing, an existing file, even an empty one, is kept and the asset is never
        // opened.
        if (onlyIfMissing && file.exists()) {
            return;
        }
        // AssetManager.open throws an IOException for a path that is not an asset file, which
        // fails the Completable.
        try (InputStream input = assetManager.open(assetPath)) {
            FileUtils.copyInputStreamToFile(input, file);
        }
    }

    private static void copyAssetFolder(AssetManager assetManager, String assetFolder, File folder, boolean onlyIfMissing) throws IOException {
        for (String name : assetManager.list(assetFolder)) {
            String child = assetFolder + "/" + name;
            // Assets have no directory check, so a non-empty listing is what marks a folder. For
            // example, "tours/img" with two entries becomes folder/img holding both files.
            if (assetManager.list(child).length > 0) {
                copyAssetFolder(assetManager, child, new File(folder, name), onlyIfMissing);
            } else {
                copyAsset(assetManager, child, new File(folder, name), onlyIfMissing);
            }
        }
    }
}
