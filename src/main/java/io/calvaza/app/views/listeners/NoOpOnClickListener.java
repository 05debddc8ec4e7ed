/*
 * Click listener whose onClick has an empty body, so every click is ignored.
 */
package io.calvaza.app.views.listeners;

import android.view.View;

public class NoOpOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
