/*
 * Runs a JavaScript rules engine and connects it to native code. load binds the native callbacks
 * first, then evaluates the constructor's script files in order, followed by any extra paths. It
 * then starts a tick that runs once per second and notifies the listener. start runs APP_START()
 * in the scripts. send turns each event into script text and evaluates it. The execute methods
 * pass scripts straight to the engine and return typed results, so callers run load before start
 * and before sending events.
 */
package io.calvaza.android.rulesengine;

import android.util.Log;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Timer;
import io.calvaza.android.rulesengine.engine.LoggingJsFunction;
import io.calvaza.android.rulesengine.engine.CalvazaEngineListener;
import io.calvaza.android.rulesengine.engine.managers.events.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalvazaEngine implements RulesEngine {
    public static final String TAG = CalvazaEngine.class.getSimpleName();

    public static final String ENGINE_BRIDGE_PATH = "wzbridge.js";
    public static final String ENGINE_CONSTANTS_PATH = "wzconstants.js";
    public static final String ENGINE_CONTEXT_PATH = "wzcontext.js";
    public static final String ENGINE_EVENTS_PATH = "wzevent.js";
    public static final String ENGINE_FUNC_PATH = "wzfunc.js";
    public static final String SCENARIO_PATH = "scenario.js";

    private final JsEngine jsEngine;

    private final List<String> jsFiles;

    private final Converter<Event, String> eventToJavascriptConverter;

    private final JsFunction<String, String> actionManager;

    private final CalvazaEngineListener listener;

    private final Timer timer;

    // CONSTRUCTOR
    public CalvazaEngine(JsEngine jsEngine, CalvazaEngineListener listener, JsFunction<String, String> actionManager, Timer timer, Converter<Event, String> eventToJavascriptConverter, String... jsFiles) {
        this.jsEngine = jsEngine;
        this.listener = listener;
        this.actionManager = actionManager;
        this.timer = timer;
        this.eventToJavascriptConverter = eventToJavascriptConverter;
        // Arrays.asList gives a fixed-size list backed by the varargs array, which is why load
        // copies it before appending to it.
        this.jsFiles = Arrays.asList(jsFiles);
    }

    // PUBLIC API

    @Override
    public void load(String... additionalPaths) {
        // The bindings are made before any script is evaluated, so top-level code in the scripts
        // can already call callNative and the log functions. log_i_clear gets the same INFO-level
        // logger as log_i.
        jsEngine.bindFunction("callNative", actionManager);
        jsEngine.bindFunction("log", new LoggingJsFunction(Log.VERBOSE));
        jsEngine.bindFunction("log_d", new LoggingJsFunction(Log.DEBUG));
        jsEngine.bindFunction("log_i", new LoggingJsFunction(Log.INFO));
        jsEngine.bindFunction("log_i_clear", new LoggingJsFunction(Log.INFO));

        // The constructor files always come before the extra paths, and a null extra-paths array
        // adds nothing.
        List<String> scripts = new ArrayList<>(jsFiles);

        if (additionalPaths != null) {
            scripts.addAll(Arrays.asList(additionalPaths));
        }

        for (String javascriptPath : scripts) {
            jsEngine.evaluateFilePath(javascriptPath);
        }

        // The first run has no delay and later runs come every 1000 ms. The counter is incremented
        // before use, so the scripts receive execAtEachSeconds(1), then (2), and so on. Each call
        // to load creates a new Runnable with its own counter and schedules it again.
        timer.scheduleAtFixedRate(new Runnable() {

            int executionCount = 0;

            @Override
            public void run() {
                executionCount++;
                jsEngine.evaluate("execAtEachSeconds(" + executionCount + ");");
            }
        }, 0L, 1000L);

        listener.onEngineLoaded();
    }

    @Override
    public void start() {
        jsEngine.evaluate("APP_START();");
        listener.onEngineStarted();
    }

    @Override
    public void send(Event event) {
        // A null result from the converter means the event has no script, and the event is dropped
        // without being evaluated.
        String javascript = eventToJavascriptConverter.convert(event);
        if (javascript != null) {
            jsEngine.evaluate(javascript);
        }
    }

    @Override
    public int executeInt(final String script) {
        return jsEngine.evaluateInt(script);
    }

    @Override
    public String executeString(final String script) {
        return jsEngine.evaluateString(script);
    }

    @Override
    public boolean executeBool(final String script) {
        return jsEngine.evaluateBoolean(script);
    }
}
