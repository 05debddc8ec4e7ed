/*
 * Logs each JavaScript exception raised in a JSContext at error level under a fixed tag, with its
 * stack trace, and does not rethrow it.
 */
package io.calvaza.android.rulesengine.engine.jscore;

import android.util.Log;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSException;

class LoggingExceptionHandler implements JSContext.IJSExceptionHandler {

    private static final String TAG = "CalvazaEngine";

    @Override
    public void handle(JSException e) {
        Log.e(TAG, "js exception handled.", e);
    }

}
