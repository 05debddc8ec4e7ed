/*
 * Abstracts an initialization step taking a Context; NO_OP does nothing when called.
 */
package io.calvaza.app.system;

import android.content.Context;

public interface StethoWrapper {

    StethoWrapper NO_OP = new StethoWrapper() {
        @Override
        public void initialize(Context context) {

        }
    };

    void initialize(Context context);

}
