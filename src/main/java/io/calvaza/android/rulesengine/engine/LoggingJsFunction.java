package io.calvaza.android.rulesengine.engine;

import android.util.Log;

import io.calvaza.android.rulesengine.CalvazaEngine;
import io.calvaza.android.rulesengine.JsFunction;

/**
 * Writes the scenario's message to the Android log at the given priority (Log.VERBOSE, Log.DEBUG...).
 */
public class LoggingJsFunction implements JsFunction<String, String> {

    private final int priority;

    public LoggingJsFunction(int priority) {
        this.priority = priority;
    }

    @Override
    public String apply(String message) {
        Log.println(priority, CalvazaEngine.TAG, String.valueOf(message));
        return null;
    }
}
