// Stand-in for LiquidCore's org.liquidplayer.javascript.JSContext (a JavaScript engine no registry serves):
// the members the rules engine calls, running the scripts on Mozilla Rhino in interpreted mode.
package org.liquidplayer.javascript;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.util.function.Supplier;

public class JSContext {

    public interface IJSExceptionHandler {
        void handle(JSException exception);
    }

    private final ScriptableObject scope = inContext(() -> Context.getCurrentContext().initStandardObjects());

    private IJSExceptionHandler exceptionHandler;

    public void setExceptionHandler(IJSExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    public void property(String name, Object value) {
        if (value instanceof BaseFunction) {
            ScriptRuntime.setFunctionProtoAndParent((BaseFunction) value, scope);
        }
        ScriptableObject.putProperty(scope, name, value);
    }

    /**
     * With an exception handler set, a script error goes to the handler and the result is undefined;
     * without one it is thrown as a JSException.
     */
    public JSValue evaluateScript(String script) {
        try {
            return new JSValue(inContext(() -> Context.getCurrentContext().evaluateString(scope, script, "script", 1, null)));
        } catch (RhinoException e) {
            JSException exception = new JSException(e);
            if (exceptionHandler == null) {
                throw exception;
            }
            exceptionHandler.handle(exception);
            return new JSValue(Undefined.instance);
        }
    }

    static <T> T inContext(Supplier<T> work) {
        Context context = Context.enter();
        try {
            context.setOptimizationLevel(-1);
            context.setLanguageVersion(Context.VERSION_ES6);
            return work.get();
        } finally {
            Context.exit();
        }
    }
}
