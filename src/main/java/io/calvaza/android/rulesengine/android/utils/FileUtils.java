package io.calvaza.android.rulesengine.android.utils;

import java.io.Closeable;
import java.io.IOException;

public class FileUtils {

    /**
     * Closes each one that is not null; a failure to close is ignored.
     */
    public static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // nothing more to release
                }
            }
        }
    }
}
