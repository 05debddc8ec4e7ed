/*
 * Lets several scroll listeners share the single OnScrollChangedListener a caller registers; the
 * static factory is the only way to build one.
 */
package io.calvaza.app.views.listeners;

import android.view.ViewTreeObserver;

import java.util.Arrays;
import java.util.List;

/**
 * Forwards each scroll change to every wrapped listener, in the order they were passed.
 */
public class CompositeOnScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

    private final List<ViewTreeObserver.OnScrollChangedListener> listeners;

    private CompositeOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener... listeners) {
        // Arrays.asList gives a fixed-size view of the varargs array; a null entry is accepted
        // here and throws only when a scroll change is dispatched.
        this.listeners = Arrays.asList(listeners);
    }

    public static ViewTreeObserver.OnScrollChangedListener compositeOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener... listeners) {
        return new CompositeOnScrollChangedListener(listeners);
    }

    @Override
    public void onScrollChanged() {
        for (ViewTreeObserver.OnScrollChangedListener listener : listeners) {
            listener.onScrollChanged();
        }
    }
}
