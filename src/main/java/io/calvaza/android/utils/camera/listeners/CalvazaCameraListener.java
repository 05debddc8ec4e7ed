/*
 * Camera callback contract for ratio changes and errors; NO_OP ignores both, for callers that need
 * a listener but not the events.
 */
package io.calvaza.android.utils.camera.listeners;

public interface CalvazaCameraListener {

    CalvazaCameraListener NO_OP = new CalvazaCameraListener() {
        @Override
        public void onRatioChanged(float ratio) {
        }

        @Override
        public void onCameraError(Exception e) {
        }
    };

    void onRatioChanged(float ratio);

    void onCameraError(Exception e);
}
