/*
 * Reads the orientation from the context's resources on each get(), so it follows configuration
 * changes of that context.
 */
package io.calvaza.android.utils.providers;

import android.content.Context;
import android.content.res.Configuration;

import io.calvaza.android.common.Provider;

/**
 * The current screen orientation: "landscape" or "portrait".
 */
public class AndroidOrientationProvider implements Provider<String> {

    private final Context context;

    public AndroidOrientationProvider(Context context) {
        this.context = context;
    }

    @Override
    public String get() {
        // Only ORIENTATION_LANDSCAPE gives "landscape"; portrait, square and undefined all give
        // "portrait".
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }
}
