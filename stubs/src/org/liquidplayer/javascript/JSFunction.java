// Stand-in for LiquidCore's org.liquidplayer.javascript.JSFunction: a subclass names one of its own
// methods taking a String; JavaScript calls reach that method with the first argument as a String.
package org.liquidplayer.javascript;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.WrappedException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JSFunction extends BaseFunction {

    private final Method method;

    public JSFunction(JSContext context, String methodName) {
        try {
            method = getClass().getMethod(methodName, String.class);
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(methodName, e);
        }
    }

    @Override
    public Object call(Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object argument = args.length == 0 ? null : args[0];
        try {
            return method.invoke(this, argument == null || argument == Undefined.instance ? null : Context.toString(argument));
        } catch (InvocationTargetException e) {
            throw new WrappedException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new WrappedException(e);
        }
    }
}
