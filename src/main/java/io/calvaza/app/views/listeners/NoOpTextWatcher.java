/*
 * Implements each TextWatcher callback as an empty method, so a subclass can override only the one
 * it needs.
 */
package io.calvaza.app.views.listeners;

import android.text.Editable;
import android.text.TextWatcher;

public class NoOpTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Empty like the two above: editing text changes nothing here.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
