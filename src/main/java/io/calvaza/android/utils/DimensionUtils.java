/*
 * Rounds dp times the system density; for example, 10dp at 2.625 gives 26.
 */
package io.calvaza.android.utils;

import android.content.res.Resources;

public class DimensionUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
