package io.calvaza.app.views;

import android.content.Context;
import android.view.View;

/**
 * Creates the view that shows items of a given type.
 */
public interface ViewFactory<T> {

    View create(Context context, T type);
}
