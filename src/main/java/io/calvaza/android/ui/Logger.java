/*
 * Two-level logging contract. LOGCAT writes both levels to Android's Log under the tag
 * "CalvazaUi", and error also logs the throwable's stack trace.
 */
package io.calvaza.android.ui;

import android.util.Log;

public interface Logger {

    Logger LOGCAT = new Logger() {
        @Override
        public void debug(String message) {
            Log.d("CalvazaUi", message);
        }

        @Override
        public void error(String message, Throwable throwable) {
            Log.e("CalvazaUi", message, throwable);
        }
    };

    void debug(String message);

    void error(String message, Throwable throwable);
}
