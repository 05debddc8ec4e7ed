/*
 * Exposed to the JavaScript side as a function of one JSON string. apply only queues a task and
 * returns null at once. On the executor the task parses the JSON, looks up the ActionName,
 * converts "params" to a string map and calls onActionCalled. If any of that throws a
 * RuntimeException, it calls onInvalidAction with the raw string instead.
 */
package io.calvaza.android.rulesengine.engine.managers.actions;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsFunction;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The scenario's callNative: takes {"action": name, "params": {...}} and hands the action to the handler on the
 * given executor, so handlers never run on the JavaScript thread (they may query the scenario).
 */
public class CalvazaActionManager implements JsFunction<String, String> {

    private final Gson gson = new Gson();
    private final CalvazaActionHandler actionHandler;
    private final Converter<String, Map<String, String>> jsonToStringMapConverter;
    private final Executor executor;

    public CalvazaActionManager(CalvazaActionHandler actionHandler,
                                Converter<String, Map<String, String>> jsonToStringMapConverter,
                                Executor executor) {
        this.actionHandler = actionHandler;
        this.jsonToStringMapConverter = jsonToStringMapConverter;
        this.executor = executor;
    }

    @Override
    public String apply(final String json) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ActionName name;
                Map<String, String> args;
                try {
                    JsonObject action = gson.fromJson(json, JsonObject.class);
                    name = ActionName.actionFor(action.get("action").getAsString());
                    // A missing "action" member makes the getAsString call throw, so the JSON
                    // counts as invalid. A missing "params" member hands null to the converter.
                    args = jsonToStringMapConverter.convert(action.has("params") ? gson.toJson(action.get("params")) : null);
                } catch (RuntimeException e) {
                    actionHandler.onInvalidAction(json);
                    return;
                }
                // This call sits outside the try, so an exception from the handler propagates on
                // the executor instead of being reported as an invalid action.
                actionHandler.onActionCalled(name, args);
            }
        });
        return null;
    }
}
