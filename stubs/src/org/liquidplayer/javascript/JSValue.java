// Stand-in for LiquidCore's org.liquidplayer.javascript.JSValue: a script result held as a Rhino value.
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;

public class JSValue {

    private final Object value;

    JSValue(Object value) {
        this.value = value;
    }

    public boolean isNull() {
        return value == null;
    }

    public boolean toBoolean() {
        return JSContext.inContext(() -> Context.toBoolean(value));
    }

    public Double toNumber() {
        return JSContext.inContext(() -> Context.toNumber(value));
    }

    @Override
    public String toString() {
        return JSContext.inContext(() -> Context.toString(value));
    }
}
