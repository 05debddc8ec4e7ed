/*
 * Provides helpers that apply a listener, text or value to controls that may be absent from an
 * inflated layout, doing nothing for a view that is null.
 */
package io.calvaza.android.player.video.utils;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import io.calvaza.android.utils.views.seekable.Seekable;

public class ViewUtils {

    /**
     * Varargs lets one listener be bound to several buttons at once, and null entries are skipped.
     */
    public static void setClickListenerSafely(final View.OnClickListener listener, final View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void setText(final CharSequence text, final TextView... views) {
        for (TextView view : views) {
            if (view != null) {
                view.setText(text);
            }
        }
    }

    /**
     * Sets the maximum on a Seekable wrapper, skipping a null wrapper.
     */
    public static void setMax(int max, Seekable view) {
        if (view != null) {
            view.setMax(max);
        }
    }

    public static void setProgress(int progress, Seekable view) {
        if (view != null) {
            view.setProgress(progress);
        }
    }

    /**
     * The instanceof check also rejects null, and any view that is not a SeekBar is left
     * unchanged.
     */
    public static void setIndeterminate(boolean isIndeterminate, View view) {
        if (view instanceof SeekBar) {
            ((SeekBar) view).setIndeterminate(isIndeterminate);
        }
    }

    /**
     * Attaches a SeekBar change listener through the Seekable wrapper's own setter.
     */
    public static void setOnSeekListener(SeekBar.OnSeekBarChangeListener listener, Seekable view) {
        if (view != null) {
            view.setOnChangeListener(listener);
        }
    }

}
