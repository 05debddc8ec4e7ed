/*
 * One-method function; JsEngine binds String-to-String ones under a name for scripts.
 */
package io.calvaza.android.rulesengine;

public interface JsFunction<I, O> {

    O apply(I input);
}
