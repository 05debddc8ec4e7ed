/*
 * Lazily creates the app's single JS engine and single rules engine, both under the class lock.
 * The rules engine wraps that JS engine with the callNative action manager, a main-thread timer
 * and an event-to-JavaScript converter. The context bridge and tour configuration are new wrappers
 * on each call around the same JS engine.
 */
package io.calvaza.app.injectors.jsrules;

import io.calvaza.android.rulesengine.CalvazaEngine;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.CalvazaEngineListener;
import io.calvaza.android.rulesengine.engine.converter.EventToJavascriptConverter;
import io.calvaza.android.rulesengine.engine.jscore.JsCoreContextBridge;
import io.calvaza.android.rulesengine.engine.jscore.JsCoreEngine;
import io.calvaza.android.rulesengine.engine.jscore.JsCoreTourConfiguration;
import io.calvaza.app.injectors.ExecutorInjector;
import io.calvaza.app.injectors.TimerInjector;
import io.calvaza.app.js.RawPathToContentTextConverter;

import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;

/**
 * One JavaScript context for the whole app, on the JS thread, running the res/raw scenario files.
 */
public class RulesEngineInjector {

    /**
     * Set on the first jsEngine() call and kept afterwards; the rules engine and every bridge or
     * configuration share it.
     */
    private static JsEngine jsEngine;
    private static RulesEngine rulesEngine;

    public static synchronized RulesEngine rulesEngine() {
        if (rulesEngine == null) {
            // Calling jsEngine() here is allowed because both methods lock the same class and the
            // lock is reentrant. The listener does nothing, and the six names are passed to the
            // engine as given.
            rulesEngine = new CalvazaEngine(jsEngine(), CalvazaEngineListener.NO_OP, ActionHandlerInjector.actionManager(),
                    TimerInjector.timer(), new EventToJavascriptConverter(),
                    "wzconstants", "wzfunc", "wzbridge", "wzcontext", "wzevent", "scenario");
        }
        return rulesEngine;
    }

    public static synchronized JsEngine jsEngine() {
        if (jsEngine == null) {
            // Scenario text is read through the raw-path converter, and the engine runs on the JS
            // executor service.
            jsEngine = new JsCoreEngine(ExecutorInjector.jsExecutorService(), new RawPathToContentTextConverter(applicationContext()));
        }
        return jsEngine;
    }

    public static JsContextBridge jsContextBridge() {
        return new JsCoreContextBridge(jsEngine());
    }

    public static JsTourConfiguration jsTourConfiguration() {
        return new JsCoreTourConfiguration(jsEngine());
    }
}
