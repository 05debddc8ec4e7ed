package io.calvaza.android.onboarding.utils;

import android.content.res.Resources;

public class StatusBarUtils {

    /**
     * The system's status bar height in pixels, 0 when the system defines none.
     */
    public static int statusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
