/*
 * Null checks over any number of arguments. With no arguments, areNotNull answers true and
 * atLeastOneIsNotNull answers false, because neither loop finds a deciding value.
 */
package io.calvaza.android.common.utils;

public class ObjectUtils {

    public static boolean areNotNull(Object... objects) {
        for (Object object : objects) {
            if (object == null) {
                return false;
            }
        }
        return true;
    }

    public static boolean atLeastOneIsNotNull(Object... objects) {
        for (Object object : objects) {
            if (object != null) {
                return true;
            }
        }
        return false;
    }
}
