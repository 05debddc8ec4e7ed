/*
 * Callbacks for the map wrapper's controls being shown or hidden, with a shared NO_OP instance
 * that ignores both.
 */
package io.calvaza.android.map;

public interface MapWrapperControlsListener {

    MapWrapperControlsListener NO_OP = new MapWrapperControlsListener() {
        @Override
        public void onControlsDisplayed() {
        }

        @Override
        public void onControlsHidden() {
        }
    };

    void onControlsDisplayed();

    void onControlsHidden();
}
