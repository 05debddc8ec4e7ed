/*
 * String helpers where an empty string counts as empty just as null does; firstNonNull scans left
 * to right, so firstNonNull(null, "a", "b") gives "a".
 */
package io.calvaza.android.common.utils;

public class StringUtils {

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    public static boolean isEmptyOrNull(String value) {
        return !isNotEmpty(value);
    }

    /**
     * The first value that is not null, or null.
     */
    @SafeVarargs
    public static <T> T firstNonNull(T... values) {
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
