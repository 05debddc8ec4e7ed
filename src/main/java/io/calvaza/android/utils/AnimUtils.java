package io.calvaza.android.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class AnimUtils {

    /**
     * A new FrameLayout holding the view, with the drawable drawn over it (e.g. a pressed state).
     */
    public static FrameLayout wrapWithForeground(View view, int drawableRes) {
        FrameLayout wrapper = new FrameLayout(view.getContext());
        wrapper.addView(view);
        wrapper.setForeground(view.getContext().getDrawable(drawableRes));
        return wrapper;
    }

    /**
     * The colour with its alpha set to fraction × 255.
     */
    public static int alphaOn(float fraction, int color) {
        return Color.argb(Math.round(fraction * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Where value stands between min and max, clamped to 0..1.
     */
    public static float percentageFor(int value, int min, int max) {
        if (max <= min) {
            return value < min ? 0f : 1f;
        }
        return Math.max(0f, Math.min(1f, (value - min) / (float) (max - min)));
    }
}
