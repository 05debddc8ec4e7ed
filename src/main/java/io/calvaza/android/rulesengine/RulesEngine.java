/*
 * Loads scenario scripts, starts them, sends events and runs scripts returning an int, string or
 * boolean.
 */
package io.calvaza.android.rulesengine;

import io.calvaza.android.rulesengine.engine.managers.events.Event;

public interface RulesEngine {

    void load(String... additionalPaths);

    void start();

    void send(Event event);

    int executeInt(String script);

    String executeString(String script);

    boolean executeBool(String script);
}
