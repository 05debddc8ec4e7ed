/*
 * Callback for an item picked at a position in a view; NoOp ignores every selection.
 */
package io.calvaza.app.views.listeners;

import android.view.View;

public interface OnItemSelectedListener<T> {

    void onItemSelected(View view, T item, int position);

    class NoOp<T> implements OnItemSelectedListener<T> {
        @Override
        public void onItemSelected(View view, T item, int position) {
        }
    }
}
