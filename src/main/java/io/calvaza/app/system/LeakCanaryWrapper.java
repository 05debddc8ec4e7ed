/*
 * Abstracts an initialization step on the Application; NO_OP implements it with an empty body.
 */
package io.calvaza.app.system;

import android.app.Application;

public interface LeakCanaryWrapper {

    LeakCanaryWrapper NO_OP = new LeakCanaryWrapper() {
        @Override
        public void initialize(Application application) {

        }
    };

    void initialize(Application application);
}
