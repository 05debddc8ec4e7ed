/*
 * Fans each action event out to a fixed list of handlers, calling them in the order given; an
 * exception from one handler propagates and skips the handlers after it.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CompositeCalvazaActionHandler implements CalvazaActionHandler {

    private final List<CalvazaActionHandler> handlers;

    private CompositeCalvazaActionHandler(List<CalvazaActionHandler> handlers) {
        this.handlers = handlers;
    }

    public static CalvazaActionHandler compositeCalvazaActionHandler(CalvazaActionHandler... handlers) {
        // Arrays.asList wraps the varargs array without copying it; with no arguments the
        // composite does nothing.
        return new CompositeCalvazaActionHandler(Arrays.asList(handlers));
    }

    @Override
    public void onInvalidAction(String jsonContent) {
        for (CalvazaActionHandler handler : handlers) {
            handler.onInvalidAction(jsonContent);
        }
    }

    @Override
    public void onActionCalled(ActionName name, Map<String, String> args) {
        for (CalvazaActionHandler handler : handlers) {
            handler.onActionCalled(name, args);
        }
    }
}
