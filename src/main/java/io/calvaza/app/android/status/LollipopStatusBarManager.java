/*
 * Handles the status bar through Window calls. It sets the bar's colour, can let content draw
 * under it, and reads the bar's height from the platform dimension resource. Resources are fetched
 * once from ApplicationInjector when the object is built.
 */
package io.calvaza.app.android.status;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.ColorInt;

import io.calvaza.android.utils.injectors.ApplicationInjector;

public class LollipopStatusBarManager implements StatusBarManager {

    private Resources resources;

    public LollipopStatusBarManager() {
        resources = ApplicationInjector.resources();
    }

    @Override
    public void setColor(final Activity activity, @ColorInt final int color) {
        // setStatusBarColor exists from API 21 (Lollipop) on.
        activity.getWindow().setStatusBarColor(color);
    }

    @Override
    public void setOverlay(final Activity activity, final boolean isOverlay) {
        if (isOverlay) {
            // These flags let content extend under the status bar while keeping insets stable;
            // passing false leaves the current flags as they are and does not undo an earlier
            // overlay.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public int getHeight() {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension by name; getIdentifier returns 0
        // when it is absent, and the height then stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
