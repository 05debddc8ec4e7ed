/*
 * Returns a new Lollipop status bar manager on each call.
 */
package io.calvaza.app.injectors.system;

import io.calvaza.app.android.status.LollipopStatusBarManager;
import io.calvaza.app.android.status.StatusBarManager;

public class StatusBarManagerInjector {

    public static StatusBarManager statusBarManager() {
        return new LollipopStatusBarManager();
    }
}
