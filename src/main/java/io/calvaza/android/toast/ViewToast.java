/*
 * Holds a toast's view and display time in milliseconds; isCancel turns true when its slide-out
 * begins.
 */
package io.calvaza.android.toast;

import android.view.View;

public class ViewToast {
    private final View view;
    private final long durationInMillis;
    public boolean isCancel;

    public ViewToast(View view, long durationInMillis) {
        this.view = view;
        this.durationInMillis = durationInMillis;
    }

    public View getView() {
        return view;
    }

    public long getDurationInMillis() {
        return durationInMillis;
    }
}
