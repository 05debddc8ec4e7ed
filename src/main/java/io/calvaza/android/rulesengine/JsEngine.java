package io.calvaza.android.rulesengine;

/**
 * Runs JavaScript in one context: bindFunction, evaluateFilePath and evaluate return at once, the evaluate* methods
 * with a result wait for it.
 */
public interface JsEngine {

    void bindFunction(String name, JsFunction<String, String> function);

    void evaluateFilePath(String path);

    void evaluate(String javascript);

    boolean evaluateBoolean(String javascript);

    String evaluateString(String javascript);

    int evaluateInt(String javascript);
}
