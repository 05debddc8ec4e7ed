package io.calvaza.app.utils;

import android.os.Build;

/**
 * Checks against the running SDK_INT. Each method is true on the named level itself and on every
 * later level.
 */
public class OsUtils {

    /**
     * @return true if the API level is >= Marshmallow
     */
    public static boolean isMarshmallowOrAbove() {
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.M);
    }

    /**
     * @return true if the API Level is >= jelly bean MR 2, ie, 18
     */
    public static boolean isJellyBeanMR2OrAbove() {
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.JELLY_BEAN_MR2);
    }

    /**
     * @return true if the API Level is >= jelly bean MR 1, ie, 17
     */
    public static boolean isJellyBeanMR1OrAbove() {
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    /**
     * @return true if the API Level is >= lollipop, ie, 21
     */
    public static boolean isLollipopOrAbove() {
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * @return true if the API Level is >= oreo, ie, 26
     */
    public static boolean isOreoOrAbove() {
        return isApiLevelEqualOrAbove(Build.VERSION_CODES.O);
    }

    /**
     * Inclusive comparison, so a device exactly at apiLevel counts as above.
     */
    private static boolean isApiLevelEqualOrAbove(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

}
