/*
 * Derives a darker shade by scaling a color's HSV value by 0.8; HSVToColor returns it fully
 * opaque.
 */
package io.calvaza.app.utils;

import android.graphics.Color;

public class ColorUtils {

    public static int darkerColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = hsv[2] * 0.8f; // value component
        return Color.HSVToColor(hsv);
    }
}
