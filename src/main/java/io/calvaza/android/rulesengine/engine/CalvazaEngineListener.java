/*
 * Told when the engine has loaded and when it has started; NO_OP ignores both.
 */
package io.calvaza.android.rulesengine.engine;

public interface CalvazaEngineListener {

    CalvazaEngineListener NO_OP = new CalvazaEngineListener() {
        @Override
        public void onEngineLoaded() {
        }

        @Override
        public void onEngineStarted() {
        }
    };

    void onEngineLoaded();

    void onEngineStarted();
}
