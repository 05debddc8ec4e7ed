/*
 * Status bar contract per activity: color as a packed ARGB int, overlay flag, and height.
 */
package io.calvaza.app.android.status;

import android.app.Activity;

import androidx.annotation.ColorInt;

public interface StatusBarManager {

    void setColor(Activity activity, @ColorInt int color);

    void setOverlay(Activity activity, boolean isOverlay);

    int getHeight();
}
