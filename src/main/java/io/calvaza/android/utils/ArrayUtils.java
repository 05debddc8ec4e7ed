/*
 * Finds the largest int in an array; an empty array gives Integer.MIN_VALUE.
 */
package io.calvaza.android.utils;

public class ArrayUtils {

    public static int max(int[] values) {
        int max = Integer.MIN_VALUE;
        for (int value : values) {
            max = Math.max(max, value);
        }
        return max;
    }
}
