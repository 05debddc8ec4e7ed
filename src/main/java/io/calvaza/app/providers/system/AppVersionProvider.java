/*
 * Supplies the app's version as a fixed integer constant.
 */
package io.calvaza.app.providers.system;

import io.calvaza.android.common.Provider;

public class AppVersionProvider implements Provider<Integer> {

    @Override
    public Integer get() {
        return 2025111217;
    }

}
