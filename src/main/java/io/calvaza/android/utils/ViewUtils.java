/*
 * Each helper applies one property only to non-null views, so callers can pass views that a layout
 * may lack.
 */
package io.calvaza.android.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Null-safe view setters.
 */
public class ViewUtils {

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Returns the view it was given, null included, so the call can wrap a lookup inline.
     */
    public static <V extends View> V setOnClickListener(V view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    /**
     * Shows the text, or hides the view when the text is empty.
     */
    public static void setTextAndVisibility(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
            // TextUtils.isEmpty treats null and "" alike, so both give GONE; the text is set first
            // in either case.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The flag comes first because the views are varargs, which Java requires last; null elements
     * are skipped one by one.
     */
    public static void setEnabled(boolean enabled, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }

    public static void setTranslateY(float translationY, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setTranslationY(translationY);
            }
        }
    }

    public static void setAlpha(float alpha, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setAlpha(alpha);
            }
        }
    }
}
