/*
 * Returns false from both callbacks, which under CollapsibleTextViewListener's contract means no
 * expand or collapse is vetoed.
 */
package io.calvaza.app.views.listeners.textview.collapsible;

import io.calvaza.app.views.textview.collapsible.CollapsibleTextView;
import io.calvaza.app.views.textview.collapsible.CollapsibleTextViewListener;

/**
 * Lets every change happen.
 */
public class NoOpCollapsibleTextViewListener implements CollapsibleTextViewListener {

    @Override
    public boolean onExpand(CollapsibleTextView view) {
        // false lets the expansion go ahead.
        return false;
    }

    @Override
    public boolean onCollapse(CollapsibleTextView view) {
        return false;
    }
}
